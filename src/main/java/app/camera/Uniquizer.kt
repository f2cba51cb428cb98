/*
 * Random UUID strings; collisions are negligible, and the ids carry no ordering.
 */
package app.camera

import java.util.UUID

/**
 * Makes the ids that pending messages, uploads and subscriptions carry until the server gives
 * theirs.
 */
class Uniquizer {
    fun generateId(): String = UUID.randomUUID().toString()
}

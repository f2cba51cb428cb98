/*
 * Groups a session store, a Uniquizer and one SecureRandom created for each generator instance.
 */
package app.websocket

import app.camera.Uniquizer
import app.continuation.SessionStore
import java.security.SecureRandom

class SubscriptionIdGenerator(
    val sharedPrefsStorage: SessionStore,
    val uniqueable: Uniquizer
) {
    val random = SecureRandom()
}

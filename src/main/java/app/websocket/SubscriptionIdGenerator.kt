package app.websocket

import app.camera.Uniquizer
import app.continuation.SessionStore
import java.security.SecureRandom

/**
 * Holds a SecureRandom instance alongside the session store and Uniquizer.
 */
internal class SubscriptionIdGenerator(
    private val sharedPrefsStorage: SessionStore,
    private val uniqueable: Uniquizer
) {
    private val random = SecureRandom()
}

package app.adapter

import app.continuation.SessionStore

/**
 * The device's push (Firebase Cloud Messaging) token, as the messaging service stored it; empty
 * until one was received.
 */
class ClientConfig(private val sharedPrefsStorage: SessionStore) {
    val firebaseToken: String
        get() = sharedPrefsStorage.store.getString("firebase_token", "").get()

    fun getFcmToken(): String = firebaseToken
}

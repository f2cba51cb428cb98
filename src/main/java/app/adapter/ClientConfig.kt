/*
 * Reads the stored push token from the session store. Decodes a notification payload from launch
 * extras with one lenient JSON parser shared by every instance.
 */
package app.adapter

import android.os.Bundle
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.model.receive.FirebasePayload
import kotlinx.serialization.json.Json

/**
 * The device's push (Firebase Cloud Messaging) token, as the messaging service stored it; empty
 * until one was received.
 */
class ClientConfig(private val sharedPrefsStorage: SessionStore) {
    /**
     * Read from the store on every access, so a token saved later is seen without a new instance.
     */
    val firebaseToken: String
        get() = sharedPrefsStorage.store.getString("firebase_token", "").get()

    fun getFcmToken(): String = firebaseToken

    /**
     * The push notification's data that opened the app: the JSON text under "payload" in the
     * launch intent's extras, or null when there is none or it can't be read.
     */
    fun payloadFrom(extras: Bundle): FirebasePayload? {
        val text = extras.getString("payload") ?: return null
        return try {
            // Unknown keys are skipped, so extra payload fields don't stop decoding.
            payloadJson.decodeFromString(FirebasePayload.serializer(), text)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private companion object {
        val payloadJson = Json { ignoreUnknownKeys = true }
    }
}

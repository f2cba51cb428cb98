/*
 * Stores the app lock password as the Base64 SHA-256 digest of a random Base64 salt followed by
 * the password, and counts failed unlocks. setPassword writes a new salt, the digest and a zero
 * count. checkPassword hashes the input with the stored salt and compares the strings, updates the
 * count, and on a match calls the app lock delegate.
 */
package com.quaranix.messenger.android.feature.settings.password

import androidx.lifecycle.ViewModel
import app.continuation.SessionStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import settings.ui.AppLockTimeOutDelegate

/**
 * The app lock password of the security screens: stored as a salted SHA-256 hash in the session's
 * preferences, with the count of wrong unlock attempts.
 */
class SecurityViewModel(val sharedPrefsStorage: SessionStore, private val appLock: AppLockTimeOutDelegate) : ViewModel() {

    fun isPasswordSet(): Boolean = sharedPrefsStorage.encryptedLockPassword.isNotEmpty()

    /** The shortest password the server's complexity setting allows. */
    fun minimumLength(): Int = when (sharedPrefsStorage.getAppPasswordComplexity()) {
        "HIGH" -> 8
        "MEDIUM" -> 6
        else -> 4
    }

    fun setPassword(password: String) {
        // Each call makes a new 16-byte salt, stored as 24 Base64 characters, so setting the same
        // password twice stores different digests.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val encodedSalt = Base64.getEncoder().encodeToString(salt)
        sharedPrefsStorage.store.getString("key_encrypted_salt", "").set(encodedSalt)
        sharedPrefsStorage.store.getString("key_encrypted_lock_password", "").set(hash(encodedSalt, password))
        sharedPrefsStorage.store.getInteger("key_user_invalid_app_unlock_attempts", 0).set(0)
    }

    /** True for the stored password (the attempt count restarts, the app is unlocked); a wrong one is counted. */
    fun checkPassword(password: String): Boolean {
        val attempts = sharedPrefsStorage.store.getInteger("key_user_invalid_app_unlock_attempts", 0)
        // The salt is joined as its Base64 text, not as decoded bytes, the same way setPassword
        // built it. The digest is a 44-character string.
        val matches = hash(sharedPrefsStorage.encryptedSalt, password) == sharedPrefsStorage.encryptedLockPassword
        // A miss writes the count that was read plus one, so 2 becomes 3; a match writes 0.
        attempts.set(if (matches) 0 else sharedPrefsStorage.getInvalidAppUnlockAttempts() + 1)
        if (matches) appLock.onUnlocked()
        return matches
    }

    fun setBiometricUnlockEnabled(enabled: Boolean) = sharedPrefsStorage.setBiometricUnlockEnabled(enabled)

    private fun hash(salt: String, password: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()))
}

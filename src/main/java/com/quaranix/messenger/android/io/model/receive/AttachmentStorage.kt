/*
 * Storage location enum whose serializer is built lazily. PUBLICATION mode lets threads that race
 * each run the initializer, but every reader gets the first value stored.
 */
package com.quaranix.messenger.android.io.model.receive

/**
 * Where an attachment's file is kept; UNKNOWN when no storage was given. The file transfer
 * downloads all but EXTERNAL ones.
 */
enum class AttachmentStorage {
    UNKNOWN,
    INTERNAL,
    EXTERNAL;

    companion object {
        /** The enum's serializer, built on first use (ModuleLambda's code 1); AttachmentStorage2Companion reads it. */
        @JvmField
        val cachedSerializer: Lazy<kotlinx.serialization.KSerializer<*>?> =
            lazy(LazyThreadSafetyMode.PUBLICATION, app.model.response.ModuleLambda(1))
    }
}

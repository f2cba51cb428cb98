package com.quaranix.messenger.android.io.model.receive

/**
 * Where an attachment's file is kept; UNKNOWN when no storage was given. The file transfer
 * downloads all but EXTERNAL ones.
 */
enum class AttachmentStorage {
    UNKNOWN,
    INTERNAL,
    EXTERNAL
}

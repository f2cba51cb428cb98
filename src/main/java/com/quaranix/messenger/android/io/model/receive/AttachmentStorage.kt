package com.quaranix.messenger.android.io.model.receive

/**
 * Where an attachment's file is kept; UNKNOWN when no storage was given.
 */
enum class AttachmentStorage {
    UNKNOWN
}

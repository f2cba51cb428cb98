/*
 * Upload steps run from WAITING to UPLOADED, and ERROR marks a failed attempt.
 */
package com.quaranix.messenger.android.io.model

/**
 * Progress of a file upload; stored by name in the file_upload table.
 */
enum class UploadState {
    WAITING,
    QUEUED,
    COPIED,
    UPLOADING,
    UPLOADED,
    ERROR
}

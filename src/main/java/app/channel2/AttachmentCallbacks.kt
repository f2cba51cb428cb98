/*
 * Implemented by screens to hear a retry tap on one upload.
 */
package app.channel2

import app.data.FileUpload

/** Taps on the uploads of a chat. */
interface AttachmentCallbacks {
    fun onRetryUploadClicked(upload: FileUpload)
}

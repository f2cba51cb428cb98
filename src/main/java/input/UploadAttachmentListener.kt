/*
 * Callbacks that a comment input uses to have its host pick or upload attachments.
 */
package input

import app.data.FileUpload

/** A comment input's screen: it picks the files to attach and retries a failed upload. */
interface UploadAttachmentListener {
    fun uploadAttachment(upload: FileUpload)

    fun openFilePicker()

    fun openMediaPicker()
}

/*
 * Holds one queued file upload, with defaults for everything the server fills in later, plus an
 * EMPTY placeholder.
 */
package app.data

import com.quaranix.messenger.android.io.model.UploadState

/**
 * A file queued for upload, as stored in the file_upload table (fileName in column filename,
 * mimeType in contentType).
 */
data class FileUpload(
    val id: String,
    val serverUid: String? = null,
    val localUri: String,
    val fileName: String? = null,
    val mimeType: String? = null,
    val length: Long? = null,
    val created: Long,
    val uploaded: Long? = null,
    val uploadState: UploadState = UploadState.WAITING,
    val sendOriginalFile: Boolean = false,
) {
    /**
     * EMPTY has a blank id and localUri, created 0, the state WAITING and no server uid.
     */
    companion object {
        /** Stands in where no upload is known. */
        val EMPTY = FileUpload(id = "", localUri = "", created = 0L)
    }
}

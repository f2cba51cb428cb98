/*
 * Pairs a file upload with the deferred that runs it; uploadTask is set once that job's body
 * starts.
 */
package app.websocket

import app.data.FileUpload
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

data class UploadJob(
    val fileUpload: FileUpload,
    val deferred: Deferred<Unit>
) {
    companion object {
        val DUMMY = UploadJob(FileUpload.EMPTY, CompletableDeferred(Unit))
    }

    var uploadTask: UploadTask? = null
}

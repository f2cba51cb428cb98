/*
 * Holds the share screen's state: loading flag, channel list, selected channel, shared text and
 * files waiting to upload. Shared URIs become FileUpload records kept by id in insertion order;
 * PendingUploadsCleanerJob cancels and removes them. Coroutines launched here run on the database
 * dispatcher under a supervisor job that onCleared cancels and replaces.
 */
package app.sharereceiver

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines.AttachmentDaoWrapper
import app.camera.Uniquizer
import app.camera.UriHelper
import app.data.FileUpload
import app.websocket.UploadManager
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ShareReceiverViewModel(
    val attachmentDaoWrapper: AttachmentDaoWrapper,
    val dbDispatcher: CoroutineContext,
    val fileUploader: UploadManager,
    val uniqizer: Uniquizer,
    val uriHelper: UriHelper,
    val contentResolver: ContentResolver
): ViewModel(), CoroutineScope {
    var sharedText : String? = null

    var supervisorJob: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + supervisorJob
    val pendingUploads = LinkedHashMap<String, FileUpload>()

    override fun onCleared() {
        supervisorJob.cancel()
        // Replacing the cancelled job lets this scope launch again; a cancelled parent job would
        // stop new children at once.
        supervisorJob = SupervisorJob()
    }

    val channels = MutableLiveData<List<*>>().apply { value = emptyList<Any>() }
    val isLoading = MutableLiveData<Boolean>().apply { value = false }
    val selectedChannel = MutableLiveData<Any?>().apply { value = null }

    fun shareUris(uris: List<URI>) = uris.forEach(::shareUri)

    /** Keeps the shared file as a pending upload until a channel is chosen for it. */
    fun shareUri(uri: URI) {
        val contentUri = Uri.parse(uri.toString())
        val upload = FileUpload(
            id = uniqizer.generateId(),
            localUri = uri.toString(),
            fileName = uriHelper.fileName(contentResolver, contentUri),
            mimeType = contentResolver.getType(contentUri),
            length = uriHelper.fileSize(contentResolver, contentUri),
            created = System.currentTimeMillis(),
        )
        // Ids come from the uniqizer, so an existing entry is overwritten only if it returns a
        // repeated id.
        pendingUploads[upload.id] = upload
    }

    /** Cancels the uploads that were never sent and deletes their records. */
    fun cleanAndDeleteTemporalUploads() = PendingUploadsCleanerJob(this)()
}

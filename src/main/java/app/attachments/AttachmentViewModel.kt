/*
 * Keeps the attachment list of a message draft and runs each file's upload in the model's own
 * coroutine scope. uploadFile adds the file to sendingState first, then swaps in the uploaded
 * copy, or an ERROR copy, matched by id. removeUpload and clearAttachments take entries out again.
 * Every list edit reads and rewrites the whole list on the main thread, so uploads that finish
 * together don't lose each other's entries.
 */
package app.attachments

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.camera.FileSizeResolver
import app.camera.Uniquizer
import app.content.TranslationsRepository
import app.coroutines.AttachmentDaoWrapper
import app.data.FileUpload
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.model.UploadState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Base of the view models whose screens send files with a message: keeps the files picked for
 * the message being written. Its coroutines run on [dispatcher] until the model is cleared.
 */
abstract class AttachmentViewModel(
    private val uniquizer: Uniquizer,
    val fileUploader: UploadManager,
    private val uploadStore: AttachmentDaoWrapper,
    private val dispatcher: CoroutineContext,
    translationsRepository: TranslationsRepository,
    private val fileHelper: FileSizeResolver,
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * A SupervisorJob lets one failing upload coroutine fail alone, without cancelling the others;
     * cancelling it in onCleared stops them all.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    /** The files that go with the message being written. */
    val sendingState = MutableLiveData<List<FileUpload>>(emptyList())

    fun uploadFile(upload: FileUpload) {
        val uri = Uri.parse(upload.localUri)
        // An upload with no length gets a new id as well as its size from the resolver; one that
        // already has a length passes through unchanged.
        val sized = if (upload.length == null) upload.copy(id = uniquizer.generateId(), length = fileHelper.getFileSize(uri)) else upload
        // The file uploads at once; uploaded, it stands in the list with its server uid, which the message names. The list
        // changes on the main thread only, so that files picked together all stay in it.
        launch {
            withContext(Dispatchers.Main) { sendingState.value = sendingState.value.orEmpty() + sized }
            // A thrown exception and a null result from upload both end as the same upload marked
            // ERROR, which stays in the list.
            val uploaded = try {
                fileUploader.upload(sized)
            } catch (e: Exception) {
                Timber.e(e)
                null
            } ?: sized.copy(uploadState = UploadState.ERROR)
            // The entry is matched by id, so if removeUpload already took it out, the result is
            // dropped rather than added back.
            withContext(Dispatchers.Main) { sendingState.value = sendingState.value.orEmpty().map { if (it.id == sized.id) uploaded else it } }
        }
    }

    fun attachUri(uri: Uri) = uploadFile(FileUpload(id = uniquizer.generateId(), localUri = uri.toString(), created = System.currentTimeMillis()))

    fun retryUpload(upload: FileUpload) = uploadStore.retryUpload(upload)

    fun clearAttachments() = sendingState.postValue(emptyList())

    /** Takes [upload] off the message being written and stops its transfer. */
    fun removeUpload(upload: FileUpload) {
        // The stored transfer is cancelled before the entry leaves the list.
        uploadStore.cancelUpload(upload.id)
        launch { withContext(Dispatchers.Main) { sendingState.value = sendingState.value.orEmpty().filter { it.id != upload.id } } }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}

package app.sharereceiver

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines.AttachmentDaoWrapper
import app.camera.Uniquizer
import app.camera.UriHelper
import app.data.FileUpload
import app.websocket.UploadManager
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
    /**
     * The getter rebuilds the context on each read, so it picks up the job that replaces a
     * cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + supervisorJob
    /**
     * LinkedHashMap keeps insertion order, so cleanup walks uploads in the order they were added.
     */
    val pendingUploads = LinkedHashMap<String, FileUpload>()

    override fun onCleared() {
        // Cancelling stops every child coroutine. A fresh job replaces it because launches in a
        // cancelled scope are cancelled immediately.
        supervisorJob.cancel()
        supervisorJob = SupervisorJob()
    }

    val channels = MutableLiveData<List<*>>().apply { value = emptyList<Any>() }
    val isLoading = MutableLiveData<Boolean>().apply { value = false }
    val selectedChannel = MutableLiveData<Any?>().apply { value = null }
}

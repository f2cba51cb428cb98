/*
 * Holds the post editor's state and runs its requests. Services are not stored: each property
 * reads them from the app component every time it is accessed. The file list is one LiveData that
 * setMedia, the upload's completion and removeUpload each replace with a new list, matching
 * entries by upload id. All LiveData writes here use setValue, so these methods must be called on
 * the main thread; only the file transfer itself moves to the IO dispatcher.
 */
package app.timeline.create

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.camera.MixpanelManager
import app.camera.WebUrlResolver
import app.continuation.SessionStore
import app.data.FileUpload
import app.di.AppComponent
import app.errors.ErrorHandler
import app.feed.FeedRepository
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.LinkPreviewResponse
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import kotlin.coroutines.CoroutineContext

/**
 * The post editor (CreateTimelineItemActivity): the post goes to the timeline of the launch extra
 * "senderId" (the user's own when none) and of the [selectedGroups]; [loadState] tells how its
 * request went. The files that go with it are [loadingJob2]'s uploads.
 */
class CreateTimelineViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * Looked up from the application on every read. The application must be a
     * GeneratedComponentManager whose component is an AppComponent, or the casts throw.
     */
    private val component: AppComponent
        get() = (getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    private val session: SessionStore
        get() = component.sharedPrefsStorage.get() as SessionStore

    /**
     * Read once, at construction.
     */
    val channelId: String = savedStateHandle["senderId"] ?: session.currentUserId()
    val selectedGroups = MutableLiveData<List<String>>(emptyList())
    /**
     * Starts as Idle; post sets it to Loading before the request begins.
     */
    val loadState = MutableLiveData(LoadState.Idle)
    val loadingJob2 = Uploads()

    /**
     * A new repository is built on every read, from the app component's providers.
     */
    val feedRepository: FeedRepository
        get() = FeedRepository(component.lazyBinding75.get() as WebUrlResolver, component.dispatcher.get() as CoroutineContext,
            component.httpClientProvider.get() as OkHttpClient, component.apiInterface.get() as CoyoApiInterface)
    val mixpanel: MixpanelManager
        get() = component.lazyBinding67.get() as MixpanelManager
    val errorReporter: ErrorHandler
        get() = component.errorHandler.get() as ErrorHandler

    /** Sends [message] as the user's post. */
    fun post(message: String) {
        loadState.value = LoadState.Loading
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch { postTimelineItem(message, session.currentUserId()) }
    }

    /**
     * Adds the picked or taken media [uri] to the post's files and uploads it (off the main thread: the upload keeps
     * its state in the database); once uploaded it stands in the list with
     * its server uid (a failed upload leaves it pending).
     */
    fun setMedia(uri: Uri) {
        // The random id lets both the upload result and removeUpload find this entry again.
        val upload = FileUpload(id = java.util.UUID.randomUUID().toString(), localUri = uri.toString(), created = System.currentTimeMillis())
        // Added at once, so the list shows the file while it uploads.
        loadingJob2.files.value = loadingJob2.getAttachments() + upload
        viewModelScope.launch {
            // A thrown error is reported and, like a null result, ends the coroutine without
            // touching the list.
            val uploaded = try {
                // The transfer runs on the IO dispatcher; the list writes before and after it stay
                // on the main thread.
                withContext(Dispatchers.IO) { (component.fileUploader.get() as UploadManager).upload(upload) }
            } catch (e: Exception) {
                errorReporter.handle(e)
                null
            } ?: return@launch
            // Matched by id against the current list, so a file that was removed during its upload
            // stays removed.
            loadingJob2.files.value = loadingJob2.getAttachments().map { if (it.id == upload.id) uploaded else it }
        }
    }

    /** Drops [upload] from the post's files. */
    fun removeUpload(upload: FileUpload) {
        loadingJob2.files.value = loadingJob2.getAttachments().filter { it.id != upload.id }
    }

    /** The link previews fetched for the text's links, and those pinned to the post: a link of either isn't looked up again (LinkPreviewFilter). */
    val linkPreviews = MutableLiveData<List<LinkPreviewResponse>>()
    /**
     * A plain list, not LiveData: changes to it notify no observers.
     */
    val pinnedLinkPreviews = mutableListOf<LinkPreviewResponse>()

    /** The uploaded files as the post request names them. */
    fun mapAttachments(uploads: List<FileUpload>) = uploads.map { FeedRepository.PostAttachment(it.serverUid.orEmpty(), it.mimeType) }

    /** The files picked to go with the post ([setMedia] adds them), as they upload. */
    class Uploads {
        /**
         * Starts empty, and getAttachments turns a null value into an empty list, so callers never
         * get null.
         */
        val files = MutableLiveData<List<FileUpload>>(emptyList())

        fun getAttachments(): List<FileUpload> = files.value.orEmpty()
    }
}

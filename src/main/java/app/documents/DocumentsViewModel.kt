/*
 * Holds the state of one documents screen: the folder to show, read from saved-state arguments,
 * and two LiveData streams derived from it. input carries a DocumentFileId built in init. files
 * and pagedFiles switch-map that id through DocumentsDataFactory kinds 0 and 1, which give the
 * folder's own details and its paged children. The view model is also a coroutine scope, whose
 * context joins the injected context with its own supervisor job; the paging boundary callback
 * launches its refreshes in this scope.
 */
package app.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import app.actions.BaseViewModel
import app.content.TimelineDatabaseHolder
import app.content.TranslationsRepository
import app.contacts.BaseMessageLoader
import app.camera.EventSource
import com.quaranix.messenger.android.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class DocumentsViewModel(
    documentsAppRepository: TimelineDatabaseHolder,
    private val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {

    val repository = documentsAppRepository
    val folderName = savedStateHandle.get<String?>("documentAppFolderName") ?: ""
    /**
     * A screen opened without this flag is treated as the root.
     */
    val isRoot = savedStateHandle.get<Boolean>("documentAppRoot") ?: true
    val showAuthor = savedStateHandle.get<Boolean>("documentAppShowAuthor") ?: true
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val job: CompletableJob = SupervisorJob()
    val loadingState: EventSource<BaseMessageLoader> = EventSource()
    private val input: MutableLiveData<DocumentFileId>
    val files: LiveData<Any?>

    init {
        input = MutableLiveData()
        // Missing ids become empty strings, so input never holds null here.
        input.value = DocumentFileId(
            savedStateHandle.get<String>("senderId") ?: "",
            savedStateHandle.get<String>("rootFolderId") ?: ""
        )
        files = input.switchMap(implementation(0))
    }

    /**
     * Pages hold 10 items, and the first load also asks for 10. A prefetch distance of 1 means the
     * end boundary is reached only when scrolling comes within one item of the last loaded row.
     */
    val pagingConfig = PagedList.Config.Builder().run {
        setPageSize(10)
        setInitialLoadSizeHint(10)
        setPrefetchDistance(1)
        build()
    }
    /**
     * distinctUntilChanged relies on data class equality, so setting an equal id again does not
     * rebuild the paged list.
     */
    val pagedFiles: LiveData<Any?> = input.distinctUntilChanged().switchMap(implementation(1))
    val title = getString(R.string.documents_app_header)
    val subtitle = getString(R.string.documents_app_text)

    private fun implementation(kind: Int): (DocumentFileId?) -> LiveData<Any?> {
        return DocumentsDataFactory(kind, this@DocumentsViewModel)
    }
}

/*
 * Holds the state of a bookmark list screen: a paged list of bookmarks not marked deleted, built
 * once at construction, plus LiveData for the count, loading and busy flags and the bookmark to
 * open. Each page row passes through two mappers in order: ErrorMapper(16), then a step that
 * attaches the author's contact from ContactDao. Coroutines launched here run on the injected
 * context combined with the class's own job, and countBookmarks launches on it.
 */
package app.bookmarks

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.camera.MixpanelManager
import app.communities.info.CommunityBoundaryCallback
import app.content.TranslationsRepository
import app.feed.BookmarkRepository
import app.mappers.ErrorMapper
import app.persistence.dao.ContactDao
import app.persistence.dao.DaoQueryFactory
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.data.BookmarkEntity
import app.data.Contact
import app.data.UiItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BookmarkListViewModel(
    private val bookmarkRepository: BookmarkRepository,
    translationsRepository: TranslationsRepository,
    val contactRepository: ContactDao,
    val tracker: MixpanelManager,
    private val coroutineCtx: CoroutineContext
) : BaseViewModel(translationsRepository), CoroutineScope {
    /**
     * Added to coroutineCtx in coroutineContext, so coroutines launched by countBookmarks are
     * children of this job, and cancelling it cancels them.
     */
    private val job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job
    /**
     * Stays null until countBookmarks finds no bookmarks, then holds 0; nothing else in this class
     * writes it.
     */
    val bookmarkCount = MutableLiveData<Long?>(null)
    val pagedList: LiveData<*>
    val isLoading = MutableLiveData(false)
    /**
     * Starts true and is set to false by countBookmarks in either branch.
     */
    val isBusy = MutableLiveData(true)
    val items = ArrayList<Any>()
    /** The bookmark that the screen is to open. */
    val openPage = MutableLiveData<BookmarkEntity>()

    init {
        // Initial load and page size are both 20 rows; a prefetch distance of 2 asks for the next
        // page when the view comes within 2 rows of the loaded end.
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(20)
            .setPageSize(20)
            .setPrefetchDistance(2)
            .build()
        val feedDao = bookmarkRepository.bookmarkDao

        val toItem = ErrorMapper(16)
        // Casts each row to UiItem, which throws for any other type, and builds a one-element id
        // list from the author's id; a null author or id becomes the string "null" through
        // toString.
        val withContacts: (Any?) -> Any? = { v1 ->
            val item = v1 as UiItem
            val binding = this@BookmarkListViewModel
            val userIds = listOf(item.item.author?.id.toString())
            // Presized to the id count; unknown ids become Contact.EMPTY so the list matches
            // the ids one to one.
            val contacts = ArrayList<Contact>(userIds.size)
            for (userId in userIds) {
                val contact = binding.contactRepository.getContact(id = userId) ?: Contact.EMPTY
                contacts.add(contact)
            }
            item.contacts = contacts
            item
        }
        // The query takes no arguments (count 0) and skips rows with wasDeleted set; each row goes
        // through toItem and then withContacts, and the !! makes a null from either throw during
        // the page load.
        val factory = DaoQueryFactory(
            0,
            feedDao,
            RoomSQLiteQuery.acquire("SELECT * FROM bookmarkItems where wasDeleted = 0", 0)
        ).map { toItem(it)!! }
            .map { withContacts(it)!! }
        // Pages load on the IO executor.
        // Built on GlobalScope, so this pager is not tied to job and is not stopped by cancelling
        // it.
        pagedList = LivePagedListBuilder(factory, config)
            .setBoundaryCallback(CommunityBoundaryCallback<Any>(this, 5))
            .setCoroutineScope(GlobalScope)
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .build()
    }

    /**
     * Fetches bookmarks with the argument "0" and treats an empty result as a count of zero; a
     * non-empty result only clears isBusy and leaves bookmarkCount as it was. postValue lets this
     * work from whatever thread coroutineCtx dispatches to.
     */
    fun countBookmarks() {
        launch {
            if (bookmarkRepository.getBookmarks("0").isEmpty()) {
                isBusy.postValue(false)
                bookmarkCount.postValue(0L)
            } else {
                isBusy.postValue(false)
            }
        }
    }
}

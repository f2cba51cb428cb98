package app.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.actions.BaseViewModel
import app.communities.info.CommunityBoundaryCallback
import app.content.TranslationsRepository
import app.data.PageEntity
import app.feed.PageRepository
import app.persistence.dao.PageDao2
import com.quaranix.messenger.android.io.persistence.data.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for managing page list.
 */
class PageListViewModel(
    val pageRepository: PageRepository,
    val pageDao: PageDao2,
    translationsRepository: TranslationsRepository,
    savedState: SavedStateHandle,
) : BaseViewModel(translationsRepository) {
    /**
     * Without a saved pageLocalType this defaults to ALL; a string that names no constant makes
     * valueOf throw.
     */
    val localType = Page.Companion.PageLocalType.valueOf(savedState.get<String>("pageLocalType") ?: "ALL")
    /**
     * Pages load twelve at a time; the boundary callback, created with selector one, handles the
     * end of the stored data.
     */
    val pagedList: LiveData<PagedList<PageItem>> =
        LivePagedListBuilder(pageDao.getPagesByLocalType(localType).map { PageItem(it) }, 12)
            .setBoundaryCallback(CommunityBoundaryCallback(this, 1))
            .build()
    val loadingState = MutableLiveData<Boolean>()

    /** Fetches the pages of [localType] again from the start. */
    suspend fun refreshAllPages() = RefreshPagesJob(this)()

    /**
     * Subscribes to or unsubscribes from the page; locked pages are left unchanged.
     */
    fun toggleSubscription(item: PageEntity) {
        // The repository writes the page table, so this runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            when {
                // Locked pages produce a plain value and no repository call.
                item.autoSubscribe -> false
                item.subscribed -> pageRepository.unsubscribe(item)
                else -> pageRepository.subscribe(item)
            }
        }
    }
}

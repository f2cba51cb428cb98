package app.bookmarks

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.camera.MixpanelManager
import app.communities.info.CommunityBoundaryCallback
import app.contacts.CommunityRepository
import app.content.TranslationsRepository
import app.feed.BookmarkRepository
import app.timeline.create.SwitchingLambda
import app.mappers.ErrorMapper
import app.persistence.dao.DaoQueryFactory
import b5.M_2
import d1.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import q4.A1_2
import q4.Q2_2
import q4.p0_2
import kotlin.coroutines.CoroutineContext

/**
 * Scope for this model's coroutines; every launch runs on the injected context plus one shared
 * job, so cancelling that job stops them all.
 */
class BookmarkListViewModel(
    private val bookmarkRepository: BookmarkRepository,
    translationsRepository: TranslationsRepository,
    private val contactRepository: CommunityRepository,
    private val mixpanelManager: MixpanelManager,
    private val coroutineCtx: CoroutineContext
) : BaseViewModel(translationsRepository), CoroutineScope {
    /**
     * Created once, unlike the adapter's per-access job, so children started here share one
     * parent.
     */
    private val job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job
    /**
     * Stays null until a count is known; only an empty result posts zero.
     */
    val bookmarkCount = MutableLiveData<Long?>(null)
    val pagedList: LiveData<*>
    val isLoading = MutableLiveData(false)
    /**
     * Starts true and is cleared by countBookmarks on both branches, whether or not bookmarks
     * exist.
     */
    val isBusy = MutableLiveData(true)
    val items = ArrayList<Any>()

    init {
        // Paging config built with the value 20 set twice and 2 for the remaining field.
        val config = A1_2().apply {
            d = 20
            c(20)
            b = 2
        }.a()
        val feedDao = bookmarkRepository.bookmarkDao

        // Query source reads only rows with wasDeleted = 0, so soft-deleted bookmarks never reach
        // the list.
        val factory = DaoQueryFactory(
            0,
            feedDao,
            M_2.d(0, "SELECT * FROM bookmarkItems where wasDeleted = 0")
        ).g(ErrorMapper(16))
            .g(SwitchingLambda(this, 24))
        // One IO-backed dispatcher is reused for the fetch source and the background side of the
        // pager, so both run on the same executor.
        val fetchDispatcher = ArchTaskExecutor.getIOThreadExecutor().asCoroutineDispatcher()
        // Built on GlobalScope, so this pager is not tied to job and is not stopped by cancelling
        // it.
        pagedList = p0_2(
            GlobalScope,
            config,
            CommunityBoundaryCallback(this, 5),
            Q2_2(
                fetchDispatcher,
                w_2(12, fetchDispatcher, factory)
            ),
            ArchTaskExecutor.getMainThreadExecutor().asCoroutineDispatcher(),
            fetchDispatcher
        )
    }

    /**
     * Treats only an empty result for key "0" as no bookmarks; postValue keeps it callable off the
     * main thread.
     */
    suspend fun countBookmarks() {
        if (bookmarkRepository.getBookmarks("0").isEmpty()) {
            isBusy.postValue(false)
            bookmarkCount.postValue(0L)
        } else {
            isBusy.postValue(false)
        }
    }
}

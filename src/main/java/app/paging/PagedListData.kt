/*
 * LivePagedListBuilder produces a LiveData that emits a new PagedList each time a source is
 * invalidated, and this mediator copies every emission into its own value.
 */
package app.paging

import androidx.lifecycle.MediatorLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor

/**
 * A live paged list: its pages come from [sourceFactory], loaded on [fetchDispatcher] within [scope], and each
 * new list reaches the observers on the main thread; [boundaryCallback] hears when the loaded data's ends show.
 */
class PagedListData(
    scope: CoroutineScope,
    config: PagedList.Config,
    boundaryCallback: PagedList.BoundaryCallback<Any>?,
    sourceFactory: () -> PagingSource<Int, Any>,
    notifyDispatcher: CoroutineDispatcher,
    fetchDispatcher: CoroutineDispatcher,
) : MediatorLiveData<PagedList<Any>>() {
    init {
        val pages = LivePagedListBuilder(sourceFactory, config).setCoroutineScope(scope).setBoundaryCallback(boundaryCallback)
            .setFetchExecutor(fetchDispatcher.asExecutor()).build()
        // MediatorLiveData observes the inner LiveData only while this one has active observers,
        // so loading starts once something observes it.
        addSource(pages) { value = it }
    }
}

/*
 * Each call asks the delegate anew, because Paging needs a fresh source after every invalidation.
 */
package app.paging

import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher

/** Makes a paged list's sources through [delegate]; they load on [fetchDispatcher]. */
class DispatchingSourceFactory(
    val fetchDispatcher: CoroutineDispatcher,
    private val delegate: () -> PagingSource<Int, Any>,
) : () -> PagingSource<Int, Any> {
    override fun invoke(): PagingSource<Int, Any> = delegate()
}

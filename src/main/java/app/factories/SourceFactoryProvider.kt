/*
 * Adapts a DataSource.Factory into the PagingSource factory that a Pager calls.
 */
package app.factories

import androidx.paging.DataSource
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher

/** Makes paging sources from a data source factory (kind 12: a timeline list's rows), loading on [dispatcher]. */
class SourceFactoryProvider(
    val kind: Int,
    private val dispatcher: CoroutineDispatcher,
    private val factory: DataSource.Factory<Int, Any>,
) : () -> PagingSource<Int, Any> {
    /**
     * Built once; each invoke makes a new PagingSource, which a Pager needs because an invalidated
     * source is not reused.
     */
    private val sources = factory.asPagingSourceFactory(dispatcher)

    override fun invoke(): PagingSource<Int, Any> = sources()
}

/*
 * Pages through a remote list on a coroutine scope and streams the pages into a channel.
 * Subclasses supply the page fetches, item conversion and stop checks. startSync installs the
 * caller's Job, creates an unbuffered channel and launches SyncPagesTask to feed it. sendPages
 * runs each fetch through executeRequest with PageRequest. It stops at the last page or on an
 * error, and otherwise builds the next fetch from the previous response via NextPageRequest.
 */
package app.websocket

import app.form.UpdatableEntry
import app.network.BaseRequest.execute as executeRequest
import app.util2.ViewBindingDelegates
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import retrofit2.Response

abstract class BaseSyncScope(val dispatcher: CoroutineContext) : CoroutineScope {


    abstract fun fetchUpdates(direction: PagingDirection, startId: Long?, endId: Long?): Deferred<Response<*>>?
    abstract fun fetchFirstPage(): Deferred<Response<*>>?
    abstract fun fetchLastPage(): Deferred<Response<*>>?
    abstract fun toItemList(apiResponse: Response<*>): List<Any>
    /**
     * The default never stops paging; it gets null when there is no response yet or the response's
     * direction is unknown.
     */
    open fun shouldContinue(direction: PagingDirection?): Boolean {
        return true
    }

    override val coroutineContext: CoroutineContext
        get() {
            // Read on every access, so after startSync reassigns job, later launches run under the
            // new job.
            return dispatcher + job
        }
    var job: Job = SupervisorJob()

    abstract fun hasMorePages(): Boolean
    abstract fun isComplete(): Boolean

    /**
     * Starts the sync under [job] and returns the channel the sync feeds.
     */
    fun startSync(job: Job): ReceiveChannel<Any> {
        // Must come before the launch, which reads coroutineContext and so picks up this job.
        this.job = job
        val channel = Channel<Any>()
        val response = Ref.ObjectRef<Response<*>?>()
        launch(coroutineContext, block = SyncPagesTask(this, response, channel))
        return channel
    }

    /**
     * Takes the largest updatedId for forward pages and the smallest for backward ones: ids 3, 9,
     * 5 give 9 or 3. An empty page or an unknown direction gives Long.MIN_VALUE. The body must be
     * non-null.
     */
    fun getBoundaryUpdatedId(apiResponse: Response<*>): Long {
        val contactResponse = apiResponse.body()!! as ContentResponse<UpdatableEntry>
        val updatedIds = contactResponse.content.map { it.updatedId }
        return when (ViewBindingDelegates.getOrderByDirection(apiResponse)) {
            PagingDirection.FORWARD -> updatedIds.maxOrNull()
            PagingDirection.BACKWARD -> updatedIds.minOrNull()
            else -> null
        } ?: Long.MIN_VALUE
    }

    suspend fun sendPages(
        fetch: suspend () -> Response<*>,
        channel: SendChannel<Any>
    ) {
        val nextFetch = Ref.ObjectRef<suspend () -> Response<*>>()
        nextFetch.element = fetch
        val response = Ref.ObjectRef<Response<*>?>()
        do {
            try {
                response.element = executeRequest(block = PageRequest(nextFetch, channel))
                if (ViewBindingDelegates.isLastPage(response.element)) break
                nextFetch.element = NextPageRequest(this, response)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it propagates instead of closing the channel as a
                // failure.
                throw e
            } catch (e: Throwable) {
                // a failed page closes the channel with its error
                channel.close(e)
                // and ends the pass (the channel takes no more pages)
                break
            }
        } while (shouldContinue(response.element?.let { ViewBindingDelegates.getOrderByDirection(it) }))
    }


}

/*
 * Turns BaseSyncScope's abstract calls into two layers of overridable hooks: the final overrides
 * call the channel-list hooks, which default to the message hooks, whose own defaults throw or
 * give fixed answers. A pass or an older-page request yields a channel of page responses. collect
 * hands that channel to TopicSendLoop and then drains the gathered item lists into one list. The
 * requests of the current pass and of the last older page are kept in first and second, which the
 * two accessors return and which throw until set.
 */
package app.websocket

import app.network.ApiResponse
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.MessageResponse
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The loader base of the chat's paged syncs (the channel list, a channel's messages): the items
 * are stored between two update ids, the loader's sync marker. A pass fetches its first page (the
 * entries newer than the marker, or the newest ones while none is stored), then the following
 * pages in that page's direction (BaseSyncScope's loop); each page is parsed and stored in turn
 * and its items handed on. Older pages come one at a time, on demand.
 *
 * The loaders name the hooks in one of two ways: the channel list's (fetchPage, fetchInitialPage,
 * fetchSyncPage, parseResponse, requiresSync, hasStoredMarker) or the messages' (fetchMessages,
 * fetchInitial, fetchLatest, toMessages, isNextPageAvailable, isPreviousPageAvailable,
 * canLoadDirection); a loader writes one set, and the first set reads the second by default.
 */
abstract class BaseMessageLoader(dispatcher: CoroutineContext) : BaseSyncScope(dispatcher) {

    /** A page in [direction] with update ids between [min] and [max] (either may be open). */
    open fun fetchPage(direction: PagingDirection, min: Long?, max: Long?): Deferred<Any> =
        fetchMessages(direction, min, max).cast()

    /** The entries newer than the stored marker (from the beginning while none is stored). */
    open fun fetchInitialPage(): Deferred<Any> = fetchInitial().cast()

    /** The page a pass starts with while no marker is stored; later, the next older page. */
    open fun fetchSyncPage(): Deferred<Any> = fetchLatest().cast()

    /** Stores the page's entries, widens the marker over them and gives them. */
    @Suppress("UNCHECKED_CAST")
    open fun parseResponse(response: Response<*>): List<Any?> =
        toMessages(response as Response<ContentResponse<MessageResponse>>)

    /** Whether older entries than the marker's remain on the server. */
    open fun requiresSync(): Boolean = isNextPageAvailable()

    /** Whether a marker is stored. */
    open fun hasStoredMarker(): Boolean = isPreviousPageAvailable()

    /**
     * A loader that overrides neither this nor fetchPage gets this exception; its message names
     * the channel-list hook to override instead.
     */
    open fun fetchMessages(direction: PagingDirection, start: Long?, end: Long?): Deferred<*> =
        throw UnsupportedOperationException("fetchPage")

    open fun fetchInitial(): Deferred<*> = throw UnsupportedOperationException("fetchInitialPage")

    open fun fetchLatest(): Deferred<*> = throw UnsupportedOperationException("fetchSyncPage")

    /**
     * This throws for the same reason, naming parseResponse as the hook to override.
     */
    open fun toMessages(response: Response<ContentResponse<MessageResponse>>): List<Any?> =
        throw UnsupportedOperationException("parseResponse")

    /**
     * With neither name overridden, hasMorePages is true and isComplete is false, so a pass starts
     * with fetchLastPage and loadOlder always fetches.
     */
    open fun isNextPageAvailable(): Boolean = true

    open fun isPreviousPageAvailable(): Boolean = false

    /** Whether a pass goes on paging in [direction]. */
    open fun canLoadDirection(direction: PagingDirection): Boolean = true

    /** Whether the fetched pages are stored and handed on. */
    open fun shouldSave(): Boolean = true

    /**
     * The generic type is not checked at run time, so a request of the wrong type fails only where
     * its value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Deferred<*>.cast(): Deferred<Any> = this as Deferred<Any>

    /**
     * These overrides are final, so subclasses change the behaviour only through the open hooks
     * above.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun fetchUpdates(direction: PagingDirection, startId: Long?, endId: Long?): Deferred<Response<*>>? =
        fetchPage(direction, startId, endId) as Deferred<Response<*>>

    @Suppress("UNCHECKED_CAST")
    final override fun fetchFirstPage(): Deferred<Response<*>>? = fetchInitialPage() as Deferred<Response<*>>

    @Suppress("UNCHECKED_CAST")
    final override fun fetchLastPage(): Deferred<Response<*>>? = fetchSyncPage() as Deferred<Response<*>>

    @Suppress("UNCHECKED_CAST")
    final override fun toItemList(apiResponse: Response<*>): List<Any> = parseResponse(apiResponse) as List<Any>

    /**
     * A null direction always lets the pass go on; otherwise the loader decides through
     * canLoadDirection.
     */
    final override fun shouldContinue(direction: PagingDirection?): Boolean =
        direction == null || canLoadDirection(direction)

    final override fun hasMorePages(): Boolean = requiresSync()

    /**
     * This reads as "a marker is stored", which is what chooses between the two first-page
     * requests in startFirstPage.
     */
    final override fun isComplete(): Boolean = hasStoredMarker()

    /**
     * Each field holds only the most recent request; a new pass or a new older-page call replaces
     * it.
     */
    private var first: Deferred<Any?>? = null
    private var second: Deferred<Any?>? = null

    /** The request of the running pass's first page. */
    fun firstDeferred(): Deferred<Any?> = first ?: throw IllegalStateException("No pass started")

    /** The request of the older page asked for last. */
    fun secondDeferred(): Deferred<Any?> = second ?: throw IllegalStateException("No older page asked for")

    /** The stored items of a page. */
    fun extractItems(response: ApiResponse<*>): List<Any> = toItemList(response.response)

    /**
     * The first page of a pass: the entries newer than the stored marker, or, while none is
     * stored, the page a fresh list starts with.
     */
    internal fun startFirstPage(): Deferred<Any?> =
        (if (isComplete()) fetchFirstPage() else fetchLastPage())!!.also { first = it }

    /**
     * One pass (see above); gives the items of every page, in the order they came. A failed page
     * fails the pass, after the pages before it were stored.
     */
    suspend fun sync(): List<Any> = collect(startSync(SupervisorJob(job)))

    /**
     * The next older page, when older entries remain: stored, and its items given; none when the
     * oldest entry is stored already.
     */
    suspend fun loadOlder(): List<Any> {
        // This is checked before any request, so when nothing older remains the method returns at
        // once and second is left as it was.
        if (!hasMorePages()) return emptyList()
        // The same fetchLastPage that starts a pass without a marker fetches the next older page
        // here; second keeps the request so secondDeferred can return it.
        second = fetchLastPage()
        // A capacity of 1 lets the single page be sent without waiting for collect to start
        // reading.
        val saveResponseActor = Channel<Any>(1)
        launch {
            try {
                // When shouldSave is false nothing is sent and the channel simply closes, so no
                // page reaches collect.
                if (shouldSave()) sendResult(this@BaseMessageLoader, AwaitSecondDeferredLambda(this@BaseMessageLoader), saveResponseActor)
                saveResponseActor.close()
            } catch (e: Throwable) {
                // Closing with the exception makes the failure reach the channel's reader rather
                // than ending only inside this launch.
                saveResponseActor.close(e)
            }
        }
        return collect(saveResponseActor)
    }

    /** Parses and stores each page that [pages] brings (TopicSendLoop) and gathers the items. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun collect(pages: ReceiveChannel<Any>): List<Any> {
        // The channel is unlimited, so handing over items never suspends, however many pages
        // arrive before the list is read.
        val items = Channel<Any>(Channel.UNLIMITED)
        // The Ref box carries the completion signal into TopicSendLoop; collect reads no items
        // until it completes.
        val done = Ref.ObjectRef<Any?>()
        done.element = CompletableDeferred<Unit>()
        launch { TopicSendLoop(this@BaseMessageLoader, items, done)(pages as ReceiveChannel<ApiResponse<*>>) }
        (done.element as CompletableDeferred<Unit>).await()
        // Closing first makes the loop below end once the buffered lists are drained, instead of
        // suspending to wait for more.
        items.close()
        val result = ArrayList<Any>()
        // Each element is one page's item list, flattened in arrival order; for example, pages [a,
        // b] and [c] give [a, b, c].
        for (list in items) result.addAll(list as List<Any>)
        return result
    }

    companion object {
        /** Sends what [result] gives (a page's response) to the save actor, as a page to store. */
        suspend fun sendResult(owner: BaseMessageLoader, result: suspend () -> Any?, channel: SendChannel<Any>) {
            // The awaited result must be a Response; any other value throws ClassCastException
            // before anything is sent.
            channel.send(ApiResponse(result() as Response<*>))
        }
    }
}

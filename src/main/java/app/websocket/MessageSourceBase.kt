/*
 * A channel message loader that delegates fetching and parsing to a ChannelMessageSync for the
 * same channel. Subclasses decide paging through three abstract checks. The overrides below only
 * forward: the three fetch and parse calls go to the inner sync, and the three availability
 * questions go to the subclass.
 */
package app.websocket

import app.messages.MessageDaoWrapper
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.MessageResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * A message loader of one channel that says itself where its first page starts: its pages,
 * parsing and sync marker are ChannelMessageSync's; it pages on only in the directions it calls
 * forward-only, and counts a marker as stored while it has messages.
 */
abstract class MessageSourceBase<C, M>(
    messageDaoWrapper: MessageDaoWrapper,
    api: CoyoApiInterface,
    dispatcher: CoroutineContext,
    channelId: String,
) : BaseMessageLoader(dispatcher) {
    /**
     * Built from this loader's DAO wrapper, API, dispatcher and channel id, so its pages are this
     * channel's.
     */
    private val pages = object : ChannelMessageSync(messageDaoWrapper, api, dispatcher, channelId) {}

    /**
     * True for each direction in which this loader may page.
     */
    abstract fun isForwardOnly(direction: PagingDirection): Boolean

    /**
     * Decides isPreviousPageAvailable: while this returns false, earlier pages are offered.
     */
    abstract fun hasNoMessages(): Boolean

    /** Whether older pages than the stored ones may be asked for. */
    abstract fun supportsPaging(): Boolean

    override fun fetchMessages(direction: PagingDirection, start: Long?, end: Long?): Deferred<*> =
        pages.fetchMessages(direction, start, end)

    override fun fetchLatest(): Deferred<*> = pages.fetchLatest()

    override fun toMessages(response: Response<ContentResponse<MessageResponse>>): List<Any?> = pages.toMessages(response)

    /**
     * A direction is loadable exactly when the subclass marks it forward-only.
     */
    override fun canLoadDirection(direction: PagingDirection): Boolean = isForwardOnly(direction)

    override fun isPreviousPageAvailable(): Boolean = !hasNoMessages()

    /**
     * Next pages are offered exactly when supportsPaging returns true.
     */
    override fun isNextPageAvailable(): Boolean = supportsPaging()
}

/*
 * Supplies one channel's messages through the MessageSourceBase paging contract. The first page's
 * starting update id comes from the stored lookup or a stored draft, and a MessagesPageFetcher
 * then runs for it in a coroutine. Paging is always supported, and only the forward direction
 * counts as forward-only.
 */
package app.websocket

import app.messages.MessageDaoWrapper
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * Fetches message pages for a single channel.
 */
internal class ChannelMessageSource(
    private val messageDaoWrapper: MessageDaoWrapper,
    val api: CoyoApiInterface,
    dispatcher: CoroutineContext,
    val channelId: String,
) : MessageSourceBase<Channel, Message>(
    messageDaoWrapper,
    api,
    dispatcher,
    channelId,
) {

    override fun fetchInitialPage(): Deferred<Any> {
        val lookup = messageDaoWrapper.lookup(this.channelId)
        val minMarker =
            if (lookup == MessageLookup.EMPTY) {
                val storedMessage = messageDaoWrapper.draftDao.findById(this.channelId)
                if (storedMessage != null) {
                    storedMessage.updatedId - 200
                } else {
                    lookup.count
                }
            } else {
                lookup.count
            }
        return async { MessagesPageFetcher(this@ChannelMessageSource, minMarker).fetch() }
    }

    override fun isForwardOnly(direction: PagingDirection): Boolean =
        direction == PagingDirection.FORWARD

    override fun hasNoMessages(): Boolean {
        val lookup = messageDaoWrapper.lookup(this.channelId)
        return lookup == MessageLookup.EMPTY
    }

    override fun supportsPaging(): Boolean = true
}

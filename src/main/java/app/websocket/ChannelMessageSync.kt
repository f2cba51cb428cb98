/*
 * Fetches a channel's messages from the API and stores them locally, along with a per-channel sync
 * marker for the stored range. Each fetch method starts an async loader that gets this instance,
 * and toMessages turns a response page into stored messages. It then widens the marker.
 */
package app.websocket

import app.concurrency.AppCoroutineContext
import app.messages.MessageDaoWrapper
import app.data.Contact
import app.data.Message
import app.data.Cursor2 as SyncMarker
import app.mapping.toContact
import app.model.response.toAttachment
import app.network.isPaged
import app.network.pagingDirection
import app.util.extendRange
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.MessageResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import retrofit2.Response
import timber.log.Timber

abstract class ChannelMessageSync(
    val messageStore: MessageDaoWrapper,
    val coyoApi: CoyoApiInterface,
    dispatcher: AppCoroutineContext,
    val channelId: String,
) : BaseMessageLoader(dispatcher) {
    final override fun fetchMessages(
        paginationDirection: PagingDirection,
        start: Long?,
        end: Long?,
    ): Deferred<*> = async { LoadMessagesPage(this@ChannelMessageSync, paginationDirection, start, end)() }

    final override fun fetchLatest(): Deferred<*> = async { LoadNewerMessages(messageStore.findCursor(channelId), this@ChannelMessageSync)() }

    /**
     * Unlike the other two fetch methods, this one is not final, so subclasses may replace the
     * initial load.
     */
    override fun fetchInitial(): Deferred<*> = async { LoadOlderMessages(this@ChannelMessageSync, messageStore.findCursor(channelId))() }

    final override fun toMessages(response: Response<ContentResponse<MessageResponse>>): List<Message> {
        // A missing body or null content returns an empty list and leaves both the store and the
        // marker untouched.
        val content = response.body()?.content ?: return emptyList()
        // This flag is passed to extendRange, so the marker is widened according to the direction
        // of the page.
        val isBackwardPage = isPaged(response) && pagingDirection(response) == PagingDirection.BACKWARD

        val messagesWithAttachments = content.map { messageResponse ->
            val message = messageResponse.toMessage()
            val attachments = messageResponse.attachmentResponse?.map {
                it.toAttachment(messageResponse.channelId)
            } ?: emptyList()
            message to attachments
        }.toMap()

        val contacts = content.map { messageResponse ->
            val contactResponse = messageResponse.contactResponse
            // One contact per response, in content order, with Contact.EMPTY where none is given.
            if (contactResponse != null) toContact(contactResponse) else Contact.EMPTY
        }

        val messages = messageStore.insertMessages(contacts, messagesWithAttachments)
        // Insertion has already run before this block, and errors are logged and rethrown, so the
        // caller's Deferred fails.
        try {
            require(messages.all { it.channelId == channelId }) { "Contains message with wrong channelId" }
            // Widen the stored sync marker so it covers the received page.
            val current = messageStore.findCursor(channelId)
            val (start, end) = extendRange(current.start, current.end, messages, isBackwardPage)
            messageStore.updateCursor(SyncMarker(start, end, channelId))
        } catch (e: Exception) {
            Timber.e(e, "Exception while storing message sync marker.")
            throw e
        }
        return messages
    }
}

/*
 * Builds the actions offered for one message from the chat status, its attachment, its side and
 * its delivery state. Text messages without an attachment get delete and copy. Delivered outgoing
 * audio gets reply. Attachments in ready, connected, idle or retry status get save, share or open,
 * depending on status and preview. Any other status gets forward. Reply is only ever added for
 * RIGHT-side messages that are delivered while the delete-messaging preference is on.
 */
package app.channel2

import com.quaranix.messenger.android.io.model.AttachmentType
import app.data.Attachment2
import app.data.DeliveryState
import app.info.MessageSide
import app.likes.AttachmentChecks
import app.persistence.schema.AudioMessage
import app.settings.PreferenceHelper
import app.websocket.ChatStatus
import app.websocket.ConnectedState
import app.websocket.ErrorState
import app.websocket.IdleState
import app.websocket.PendingState
import app.websocket.ReadyState
import app.websocket.RetryState

internal class MessageActionsProvider(
    private val host: ChannelMessagesAdapter,
    private val channel: AudioMessage,
    private val deleteAction: MessageAction,
    private val copyAction: MessageAction,
    private val replyAction: MessageAction,
    private val forwardAction: MessageAction,
    private val saveAction: MessageAction,
    private val shareAction: MessageAction,
    private val openAction: MessageAction,
) : (ChatStatus) -> List<MessageAction> {
    override fun invoke(status: ChatStatus): List<MessageAction> {
        // The delete-messaging preference defaults to false; through messageDelivered it gates
        // every reply action.
        val deleteEnabled = PreferenceHelper.get(
            host.featureFlags.config.preferences,
            "engage_delete_messaging_enabled",
            false,
            "get(...)"
        )
        val attachment = channel.attachment
        // For example, a delivered message with the preference off gets no reply anywhere.
        val messageDelivered = deleteEnabled && channel.message.state == DeliveryState.DELIVERED

        return when {
            // Branch order matters: a non-deleted text message without attachment matches here
            // before any status check.
            attachment == Attachment2.EMPTY &&
                !channel.message.message.isNullOrBlank() && !channel.message.deleted -> {
                val sendSide: MessageSide = channel.side
                mutableListOf(deleteAction, copyAction)
                    .apply {
                        // If AttachmentChecks treats the message as audio, delete is dropped and
                        // only copy stays.
                        if (AttachmentChecks.isAudioAttachment(channel))
                            remove(deleteAction)
                        if (sendSide == MessageSide.RIGHT && messageDelivered) {
                            add(replyAction)
                        }
                    }
            }

            // Reply alone, chosen before any status-based branch.
            AttachmentChecks.isAudioAttachment(channel) && messageDelivered && channel.side == MessageSide.RIGHT -> {
                mutableListOf(replyAction)
            }

            // Only these four statuses get status-based actions; every other status falls to the
            // forward branch below.
            status is ReadyState || status is ConnectedState || status is IdleState || status is RetryState -> {
                when {
                    status is ErrorState || status is PendingState -> {
                        listOf(saveAction)
                    }

                    // Ready and idle offer share whatever the attachment is.
                    status is ReadyState || status is IdleState ->
                        listOf(shareAction)

                    (status is ConnectedState || status is RetryState) && attachment.type == AttachmentType.IMAGE && attachment.hasPreview() ->
                        mutableListOf(openAction).also {
                            if (channel.side == MessageSide.RIGHT && messageDelivered) {
                                it.add(replyAction)
                            }
                        }

                    // Connected or retry with an image that has a preview gets open; failing that,
                    // open depends on AttachmentChecks.isPreviewable, and otherwise the list is
                    // empty.
                    AttachmentChecks.isPreviewable(status, attachment) -> {
                        mutableListOf(openAction).also {
                            if (channel.side == MessageSide.RIGHT && messageDelivered) it.add(
                                replyAction
                            )
                        }
                    }

                    else -> {
                        emptyList()
                    }
                }
            }

            else -> {
                // Forward, plus reply for a delivered RIGHT-side message.
                mutableListOf(forwardAction).also {
                    if (channel.side == MessageSide.RIGHT && messageDelivered) {
                        it.add(replyAction)
                    }
                }
            }
        }
    }
}

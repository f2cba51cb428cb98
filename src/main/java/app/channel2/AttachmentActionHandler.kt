/*
 * Runs one context action on a single attachment message, chosen by the index given at
 * construction. Id 0 loads the attachment with OpenDownloadedAttachment as callback. Id 1 prepares
 * it, 2 ignores an unsupported-content-type error in a coroutine, and 4 saves it. Id 3 marks every
 * part of the same message as selected, then shows a confirmation dialog whose observer gets a
 * count. Any other id passes the message to the view model's selectedMessageChannel.
 */
package app.channel2

import android.content.Context
import app.camera.ActionCallback
import app.camera.ConfirmationDialog
import app.data.Attachment2
import app.likes.ObserverWrapper
import app.persistence.dao.DeliveryStatus
import app.persistence.schema.AudioMessage
import app.camera.ViewUtils
import app.weblogin.callback.ResourceLabel
import kotlinx.coroutines.launch

internal class AttachmentActionHandler(
    private val host: ChannelMessagesAdapter,
    private val channel: AudioMessage,
    private val id: Int,
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        when (id) {
            0 -> {
                // attachmentCallbacks must be an AbstractChatActivity, or this cast, like those in
                // ids 1, 2 and 4, throws ClassCastException.
                val fragment = host.attachmentCallbacks as AbstractChatActivity
                val attachment = channel.attachment
                val viewModel = fragment.viewModel
                val callback = OpenDownloadedAttachment(attachment)
                // a message without attachment has nothing to load
                if (attachment != Attachment2.EMPTY) {
                    ViewUtils.observe(
                        viewModel.attachmentRepository.load(attachment),
                        fragment,
                        ActionCallback(4, viewModel, callback)
                    )
                }
            }
            1 -> (host.attachmentCallbacks as AbstractChatActivity).prepareAttachment(channel.attachment)
            2 -> {
                val attachment = channel.attachment
                val viewModel = (host.attachmentCallbacks as AbstractChatActivity).viewModel
                // The call runs in a coroutine launched from the view model, so invoke returns
                // without waiting for it.
                viewModel.launch {
                    viewModel.ignoreUnsupportedContentTypeError(attachment)
                }
            }
            3 -> {
                // Collects every list item that shares this message's id; only AudioMessage
                // entries get their selected flag set, and a null item list leaves items null.
                val items =
                    host.itemsHolder.items?.filter { it.messageId == channel.message.id }?.onEach {
                        (it as? AudioMessage)?.selected = true
                    }

                // count is the parts with an attachment and empty the parts without one; both fall
                // back to 0 when items is null.
                val count = items?.count { it is AudioMessage && it.attachment != Attachment2.EMPTY } ?: 0
                val empty = items?.count { it is AudioMessage && it.attachment == Attachment2.EMPTY } ?: 0
                // a single text part with at most one attachment counts as one message
                val showButton = (empty == 1 && count > 1) || (empty != 1 && count != 1)

                val activity = host.activity as AbstractChatActivity
                // The dialog's observer gets a DeliveryStatus with the activity, this message and
                // a count: one text part plus three attachments gives empty 1, count 3, showButton
                // true, so 3; one attachment and no text gives empty 0, count 1, so 1.
                ConfirmationDialog.show(
                    activity.viewModel.translationsRepository,
                    ResourceLabel(emptyArray<String>(), 2131952613),
                    ResourceLabel(emptyArray<String>(), 2131952613),
                    ResourceLabel(emptyArray<String>(), 2131952613),
                    ResourceLabel(emptyArray<String>(), 2131952595)
                ).observe(
                    activity,
                    ObserverWrapper(
                        1,
                        DeliveryStatus(
                            activity,
                            if (showButton) count else 1,
                            channel,
                        )
                    )
                )

                // Runs right after the observer is registered, once the parts are marked selected,
                // without waiting for the dialog's answer.
                host.updateItems()
            }

            4 -> (host.attachmentCallbacks as AbstractChatActivity).saveAttachment(channel.attachment)
            else -> {
                // Unlike the other ids, this branch casts host.fragment rather than
                // attachmentCallbacks.
                val fragment = host.fragment as AbstractChatActivity
                fragment.viewModel.selectedMessageChannel.l(channel)
            }
        }
    }
}

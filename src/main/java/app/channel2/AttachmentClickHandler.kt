/*
 * Runs one of five attachment actions on the chat screen, chosen by the index given at
 * construction. Ids 0 to 3 save the attachment, open it in the media viewer, load it with
 * ShareDownloadedAttachment as callback, and prepare it. Any other id ignores an
 * unsupported-content-type error in a view-model coroutine. It offers the same kinds of action as
 * AttachmentActionHandler, in a different id order and without a Context.
 */
package app.channel2

import app.camera.ActionCallback
import app.data.Attachment2
import app.persistence.schema.AudioMessage
import app.camera.ViewUtils
import kotlinx.coroutines.launch

internal class AttachmentClickHandler(
    private val host: ChannelMessagesAdapter,
    private val channel: AudioMessage,
    private val id: Int,
) : () -> Unit {

    override fun invoke() {
        when (id) {
            // Each branch casts attachmentCallbacks to AbstractChatActivity and throws
            // ClassCastException if it is anything else.
            0 -> (host.attachmentCallbacks as AbstractChatActivity).saveAttachment(channel.attachment)
            1 -> {
                val fragment = host.attachmentCallbacks as AbstractChatActivity
                val attachment = channel.attachment
                // The viewer gets a one-item list and starts at position 0.
                fragment.mediaViewer.show(0, listOf(attachment.toMediaItem()))
            }
            2 -> {
                val fragment = host.attachmentCallbacks as AbstractChatActivity
                val attachment = channel.attachment
                val viewModel = fragment.viewModel
                val callback = ShareDownloadedAttachment(attachment)
                // a message without attachment has nothing to load
                if (attachment != Attachment2.EMPTY) {
                    ViewUtils.observe(
                        viewModel.attachmentRepository.load(attachment),
                        fragment,
                        ActionCallback(4, viewModel, callback)
                    )
                }
            }
            3 -> (host.attachmentCallbacks as AbstractChatActivity).prepareAttachment(channel.attachment)
            else -> {
                val attachment = channel.attachment
                val viewModel = (host.attachmentCallbacks as AbstractChatActivity).viewModel
                // invoke returns at once; the error-ignore call runs later inside the launched
                // coroutine.
                viewModel.launch {
                    viewModel.ignoreUnsupportedContentTypeError(attachment)
                }
            }
        }
    }
}

/*
 * Observer for two streams of AttachmentPreviewPresenter, chosen by kind. Kind 0 forwards each
 * non-null preview status into the presenter's statusChannel and closes the channel after SUCCESS
 * or FAILED. Any other kind passes each ChatStatus to the PreviewView.
 */
package app.channel2

import androidx.lifecycle.Observer
import app.logging.Logger2
import app.websocket.ChatStatus
import app.widget.PreviewView
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import kotlinx.coroutines.channels.ClosedSendChannelException

class StatusObserver(
    val presenter: AttachmentPreviewPresenter,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val previewStatus = value as PreviewStatus?
                if (previewStatus != null) {
                    try {
                        // trySend does not suspend, so the observer callback never waits on the
                        // channel.
                        presenter.statusChannel.trySend(previewStatus)
                    } catch (e: ClosedSendChannelException) {
                        Logger2.error(e)
                    }
                    // PROCESSING and CANNOT_PROCESS leave the channel open. Closing after the send
                    // still lets the reader receive the final status before its loop ends.
                    val closingStates = listOf(PreviewStatus.SUCCESS, PreviewStatus.FAILED)
                    if (closingStates.contains(previewStatus)) {
                        presenter.statusChannel.close()
                    }
                }
            }
            else -> {
                // A null value throws here.
                val chatStatus = value as ChatStatus
                (presenter.view as PreviewView).setFileTransferStatus(chatStatus)
            }
        }
    }
}

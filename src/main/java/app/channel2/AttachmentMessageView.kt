/*
 * Binds a list item holding an audio message to an AttachmentView and keeps that view in step with
 * transfer progress. Each bind first shows the attachment directly. It then moves the single
 * shared observer off the previous attachment's LiveData and onto the one the AttachmentManager
 * returns for the new attachment, tied to the given lifecycle owner.
 */
package app.channel2

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.data.Attachment2
import app.dispatch3.BaseMessageView
import app.images.ContactImageLoader
import app.persistence.schema.AudioMessage
import app.time.TimeRenderer
import app.ui.state.ListItem
import app.views.AttachmentView
import app.websocket.AttachmentManager
import com.quaranix.messenger.android.io.persistence.data.ChannelType

class AttachmentMessageView(
    context: Context,
    onAvatarClicked: AvatarClickListener,
    imageLoader: ContactImageLoader,
    private val lifecycleOwner: LifecycleOwner,
    private val fileTransferManager: AttachmentManager,
    timeRenderer: TimeRenderer,
    channelType: ChannelType
) : BaseMessageView(
    context,
    { AttachmentView(context, onAvatarClicked, imageLoader) },
    timeRenderer,
    channelType
) {

    // The LiveData the progress observer is currently attached to; null until the first bind that
    // reaches a message.
    private var attachmentLiveData: MutableLiveData<Attachment2>? = null

    private val progressObserver = Observer<Attachment2> { formattedItems ->
        (view as AttachmentView).setAttachment(formattedItems)
    }

    override fun bindItem(item: ListItem?) {
        super.bindMessage(item as AudioMessage?)
        val message = message
        // Returning here also leaves any earlier subscription attached.
        if (message == null) return
        val attachment = (message as AudioMessage).attachment
        (view as AttachmentView).setAttachment(attachment)
        // Detaching before reassigning stops a reused view from being redrawn by progress for an
        // attachment it no longer shows.
        if (attachmentLiveData != null) {
            attachmentLiveData!!.removeObserver(progressObserver)
        }
        attachmentLiveData = fileTransferManager.observeAttachment(attachment)
        attachmentLiveData!!.observe(lifecycleOwner, progressObserver)
    }
}

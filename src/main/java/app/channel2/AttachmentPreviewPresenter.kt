/*
 * Binds an audio-message item to a PreviewView and keeps the view in step with its attachment's
 * preview and file-transfer state. Each bind first releases what the previous item used: the
 * coroutine job, the LiveData observers, the status channel and any pending image target. It then
 * observes the attachment's preview status, which StatusObserver feeds into statusChannel, and its
 * transfer status, and posts a SwitchRunnable after marking the view as processing. The presenter
 * registers itself on the owner's lifecycle: ON_CREATE makes a fresh job and ON_DESTROY cancels
 * both the job and the channel.
 */
package app.channel2

import a6.a
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.asLiveData
import app.contacts.ActionLambda
import app.dispatch3.BasePreviewPresenter
import app.errors.ErrorHandler
import app.images.ContactImageLoader
import app.messages.ListItem
import app.persistence.schema.AudioMessage
import app.time.TimeRenderer
import app.util.SwitchRunnable
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import app.websocket.ChatStatus
import app.widget.PreviewView
import app.widget.PreviewViewStatus
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.CoroutineContext

class AttachmentPreviewPresenter(
    context: Context,
    onAvatarClicked: AvatarClickListener,
    gifPreviewLoader: GifPreviewLoader,
    val channelId: String,
    val lifecycleOwner: LifecycleOwner,
    val imageLoader: ContactImageLoader,
    val errorHandler: ErrorHandler,
    timeRenderer: TimeRenderer,
    channelType: ChannelType,
    val previewManager: CapabilityCache,
    val fileTransferManager: AttachmentManager,
    val dispatcher: CoroutineContext
) : BasePreviewPresenter(
    context, ActionLambda(
        onAvatarClicked,
        gifPreviewLoader, context,
        imageLoader, 14
    ), timeRenderer, channelType
), LifecycleObserver, CoroutineScope {
    /**
     * Built on every read, so each launch uses whichever supervisorJob is current. Replacing the
     * job affects only later launches.
     */
    override val coroutineContext
        get() = dispatcher + supervisorJob
    /**
     * Replaced in bind and initialize. Cancelling it stops coroutines started on this presenter
     * for the previous item, such as the one PreviewRequestListener launches.
     */
    var supervisorJob: CompletableJob = SupervisorJob()
    var attachmentLiveData: LiveData<PreviewStatus>? = null
    var fileTransferStatus: LiveData<ChatStatus>? = null
    /**
     * Recreated on every bind; reading it before the first bind throws
     * UninitializedPropertyAccessException, hence the isInitialized checks.
     */
    lateinit var statusChannel: Channel<PreviewStatus>
    var pendingTarget: a? = null
    /**
     * Kept as one instance so bind can remove it from the previous transfer LiveData before adding
     * it to the new one. Kind 1 forwards each ChatStatus to the view.
     */
    val fileTransferObserver = StatusObserver(this, 1)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun bind(item: ListItem) {
        // Any item that is not an AudioMessage throws ClassCastException here.
        super.bindMessage(item as AudioMessage)
        val audioMessage = message as AudioMessage?
        if (audioMessage != null) {
            val attachment = audioMessage.attachment
            (view as PreviewView).setAttachment(attachment)
            // The old job, observers and channel are released before anything new is observed, so
            // the new item's observers never run alongside the previous item's.
            supervisorJob.cancel()
            supervisorJob = SupervisorJob()
            attachmentLiveData?.removeObservers(lifecycleOwner)
            if (::statusChannel.isInitialized) {
                statusChannel.cancel()
            }
            pendingTarget?.let { imageLoader.clear(it) }
            // Int.MAX_VALUE is Channel.UNLIMITED, so sends into this channel never wait for
            // capacity.
            statusChannel = Channel(Int.MAX_VALUE)
            // Preview status is observed only when the attachment has an id, each time through a
            // fresh kind-0 StatusObserver.
            attachment.id?.let { attachmentId ->
                attachmentLiveData = previewManager.observePreviewStatus(channelId, attachmentId)
                    .asLiveData().also {
                        it.observe(lifecycleOwner, StatusObserver(this, 0))
                    }
            }
            (view as PreviewView).also { previewView ->
                previewView.setPreviewStatus(PreviewViewStatus.PROCESSING)
                // post queues the runnable on the view's UI thread, so it runs after bind returns.
                previewView.post(SwitchRunnable(18, this, attachment))
            }
            fileTransferStatus?.removeObserver(fileTransferObserver)
            fileTransferManager.observeAttachmentStatus(attachment).also {
                it.observe(lifecycleOwner, fileTransferObserver)
                fileTransferStatus = it
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        // Replaces the job created at construction when the owner reaches ON_CREATE.
        supervisorJob = SupervisorJob()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // Cancelling the job ends coroutines launched on this presenter, and cancelling the
        // channel ends any loop reading from it.
        supervisorJob.cancel()
        if (::statusChannel.isInitialized) {
            statusChannel.cancel()
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}

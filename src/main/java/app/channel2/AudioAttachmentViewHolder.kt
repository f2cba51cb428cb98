/*
 * Binds an audio message row and drives its playback and download controls. On each bind it resets
 * the player, shows the attachment and formats its size. It also tints the controls by message
 * side and wires the download, play, pause and seek handlers. It swaps the observers on the
 * AttachmentManager's status live data, so status changes update the view and prepare the current
 * attachment. The holder registers itself on the lifecycle owner: ON_CREATE installs a fresh
 * coroutine job, ON_STOP stops and resets the player, and ON_DESTROY cancels pending prepare
 * coroutines and resets the player.
 */
package app.channel2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.R
import app.data.Attachment2
import androidx.lifecycle.Observer
import app.dispatch.StringCallback
import app.dispatch3.MessageViewHolder
import app.images.ContactImageLoader
import app.info.MessageSide
import app.list.ListItem
import app.persistence.schema.AudioMessage
import app.time.TimeRenderer
import app.websocket.AttachmentManager
import app.websocket.ChatStatus
import app.websocket.ConnectedState
import app.websocket.RetryState
import app.widget.AudioMessageView
import util.ViewAnimUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import kotlin.coroutines.CoroutineContext
import com.quaranix.messenger.android.io.persistence.data.ChannelType

/**
 * The constructor takes a coroutine dispatcher, which is combined with the holder's own job so
 * that prepare work can be launched from this class as a CoroutineScope.
 */
internal class AudioAttachmentViewHolder(private val context: Context, onAvatarClicked: AvatarClickListener,
                                         private val fileTransferManager: AttachmentManager, private val lifecycleOwner: LifecycleOwner,
                                         onLinkClicked: StringCallback, imageLoader: ContactImageLoader, timeRenderer: TimeRenderer,
                                         channelType: ChannelType, private val dispatcher: CoroutineContext)
    : MessageViewHolder(context,
    { _: Any? ->
        // This builds and returns the row's content view.
        AudioMessageView(
            context,
            onAvatarClicked::onAvatarClicked,
            onLinkClicked::onLinkClicked,
            fileTransferManager,
            imageLoader
        )
    },
    timeRenderer, channelType), LifecycleObserver, CoroutineScope {

    // Kept as a single field instance so that the exact same observer can be removed from the
    // previous attachment's live data when the row is rebound.
    private val stateObserver = Observer<ChatStatus> { value ->
        val target = this
        val state = value
        target
            .audioView
            .setFileTransferStatus(state)
    }

    // This is a getter, so it reads the job field on every launch; after initialize swaps the job,
    // new coroutines attach to the new job.
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    // A SupervisorJob keeps one failed prepare coroutine from cancelling the others or the job
    // itself.
    private var job: CompletableJob = SupervisorJob()
    private val audioView = contentView as AudioMessageView
    // Together with prepareObserver, this holds what the last bind subscribed, so the next bind
    // can detach it before observing another attachment.
    private var transferState: androidx.lifecycle.LiveData<ChatStatus>? = null
    private var prepareObserver: Observer<ChatStatus>? = null
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Set back to false on every bind and on ON_STOP. The seek listener resumes from the thumb
    // position only while this is true.
    var playing = false

    init {
        // If the owner is already past CREATED, adding the observer dispatches ON_CREATE at once,
        // so initialize runs during construction.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun bind(item: ListItem?) {
        val audioMessage = item as AudioMessage?
        super.bindItem(audioMessage)
        // Resetting first keeps audio from a previous item from carrying over into a recycled row.
        audioView.mediaPlayer.reset()
        playing = false
        audioMessage?.attachment?.let { audioView.setAttachment(it) }
        (currentItem as AudioMessage?)?.let { msg ->
            val attachment = msg.attachment
            audioView.setAttachment(attachment)
            // Both old observers are detached before transferState is reassigned; otherwise the
            // previous attachment's status would keep driving this row.
            transferState?.removeObserver(stateObserver)
            prepareObserver?.let { transferState?.removeObserver(it) }
            transferState = fileTransferManager.observeAttachmentStatus(attachment)
            transferState?.observe(lifecycleOwner, stateObserver)
            // A fresh adapter is added on every bind and the previous one is removed above, so
            // each status change prepares the current attachment.
            val adapter = Observer { _: ChatStatus ->
                prepareAttachment(attachment)
            }
            prepareObserver = adapter
            transferState?.observe(lifecycleOwner, adapter)

            // Human readable file size, e.g. "1.5 MB"
            val size = attachment.size
            audioView.messageData.setText(
                if (size != null) {
                    // Zero or negative sizes show a plain "0", which also avoids taking log10 of
                    // zero.
                    if (size <= 0L) {
                        "0"
                    } else {
                        val units = listOf("B", "kB", "MB", "GB", "TB")
                        // The log ratio picks the unit index. For example, 1572864 bytes gives
                        // about 2.06, which truncates to 2; 1572864 / 1024² = 1.5 prints as "1.5
                        // MB". A value of 1000 gives index 0, which prints as "1,000 B".
                        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
                        DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
                    }
                } else {
                    null
                })
            // LEFT rows use the black tint. Other rows use the background color, and the progress
            // tint is then overridden with white after applyTint has set it.
            if (msg.side == MessageSide.LEFT) {
                applyTint(R.color.color_black)
            } else {
                applyTint(R.color.color_backgrounds)
                audioView.audioProgress.setProgressTintList(ColorStateList.valueOf(Color.WHITE))
            }

            // The download button and the failed-download button both start the same download for
            // this message.
            audioView.downloadButton.setOnClickListener {
                fileTransferManager.startDownload(msg)
            }

            audioView.downloadFailedButton.setOnClickListener {
                fileTransferManager.startDownload(msg)
            }

            audioView.playButton.setOnClickListener {
                audioView.play()
            }
            audioView.pauseButton.setOnClickListener {
                audioView.pause()
            }
        }

        // This is set outside the let block, so it is attached even when no audio message is
        // bound. It acts only when the user releases the thumb.
        audioView.audioProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (playing) audioView.resume(audioView.audioProgress.progress)
            }
        })
    }

    // EMPTY is treated as "nothing to prepare". Any other attachment is prepared on the main
    // thread inside this holder's job, so ON_DESTROY cancels it if it is still pending.
    fun prepareAttachment(attachment: Attachment2) {
        if (attachment == Attachment2.EMPTY) {
            return
        }

        launch(Dispatchers.Main) {
            audioView.prepare(attachment)
        }
    }

    // The color argument is a resource id. It is resolved with getColor for the text and progress
    // tints, and passed as an id together with the context to ViewAnimUtils.
    fun applyTint(color: Int) {
        audioView.messageData.setTextColor(context.getColor(color))
        ViewAnimUtils.tintDrawable(audioView.audioProgress.thumb, color, context)
        ViewAnimUtils.tintDrawable(audioView.downloadProgress.indeterminateDrawable, color, context)
        audioView.downloadProgress.background?.let { ViewAnimUtils.tintDrawable(it, color, context) }
        audioView.downloadFailedButton.background?.let { ViewAnimUtils.tintDrawable(it, color, context) }
        audioView.audioProgress.setProgressTintList(ColorStateList.valueOf(context.getColor(color)))
        ViewAnimUtils.tintButton(audioView.playButton, color, context)
        ViewAnimUtils.tintButton(audioView.pauseButton, color, context)
        ViewAnimUtils.tintButton(audioView.downloadButton, color, context)
        ViewAnimUtils.tintButton(audioView.downloadFailedButton, color, context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        // A cancelled job cannot start new children, so a fresh one is needed before coroutines
        // can be launched again after a destroy.
        job = SupervisorJob()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // The job is cancelled first so that no queued prepare runs against the player after it
        // has been stopped and reset.
        job.cancel()
        audioView.mediaPlayer.stop()
        audioView.mediaPlayer.reset()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        audioView.mediaPlayer.stop()
        audioView.mediaPlayer.reset()
        playing = false
    }

    companion object {
        @JvmStatic
        fun isTransferring(holder: AudioAttachmentViewHolder): Boolean {
            // This is true only when the current status is one of these two singletons. It is
            // false when nothing has been bound yet or the live data holds no value.
            return listOf(RetryState.INSTANCE, ConnectedState.INSTANCE).contains(holder.transferState?.value)
        }
    }
}

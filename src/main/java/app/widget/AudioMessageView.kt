/*
 * An audio message row built in code that drives a MediaPlayer. setAttachment picks the file,
 * setFileTransferStatus chooses which controls show, and prepare loads a local file into the
 * player. play, pause and resume switch playback and the play/pause buttons. This class sets no
 * listener on the buttons or the seek bar.
 */
package app.widget

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import app.data.Attachment2
import app.images.ContactImageLoader
import app.websocket.AttachmentManager
import app.websocket.ChatStatus
import app.websocket.ConnectedState
import app.websocket.ConnectionState
import app.websocket.ErrorState
import com.quaranix.messenger.android.R
import extensions.show
import java.io.File

/**
 * The content of a chat's audio message row: play and pause (or download, while the file is not
 * on the device), the seek bar, the played position and the file's size.
 */
class AudioMessageView(
    context: Context,
    onAvatarClicked: (String) -> Unit,
    onLinkClicked: (String) -> Unit,
    private val fileTransferManager: AttachmentManager,
    imageLoader: ContactImageLoader,
) : LinearLayout(context) {

    /**
     * Set only after a successful prepare and cleared by every reset; play and resume check it.
     */
    private var prepared = false

    /** Hears when playback starts (true) and ends or pauses (false). */
    var onPlayingChanged: ((Boolean) -> Unit)? = null

    /** Plays the attachment's file; a reset leaves it to be prepared again. */
    val mediaPlayer: MediaPlayer = object : MediaPlayer() {
        // Every reset, including the one in prepare, clears the flag, so the flag cannot outlive
        // the data source.
        override fun reset() {
            super.reset()
            prepared = false
        }
    }

    /**
     * Attachment2.EMPTY until setAttachment is called, so status updates before that look up
     * EMPTY's file.
     */
    private var attachment: Attachment2 = Attachment2.EMPTY

    val playButton = button(android.R.drawable.ic_media_play, R.string.chat_audio_play)
    val pauseButton = button(android.R.drawable.ic_media_pause, R.string.chat_audio_pause)
    val downloadButton = button(R.drawable.ic_file_download, R.string.chat_attachment_download)
    val downloadFailedButton = button(android.R.drawable.stat_notify_error, R.string.chat_attachment_retry)
    /**
     * Shows no byte progress; it only spins while a transfer runs.
     */
    val downloadProgress = ProgressBar(context).apply { isIndeterminate = true }
    val audioProgress = SeekBar(context)
    val playbackIndicator = TextView(context)
    val messageData = TextView(context)

    init {
        orientation = HORIZONTAL
        // 40dp in pixels; for example, density 2.0 gives 80 px. It sizes the square buttons, and a
        // quarter of it is the gap before the message data.
        val size = (40 * resources.displayMetrics.density).toInt()
        // All five controls are added side by side; setFileTransferStatus and showPlaying decide
        // which ones show.
        listOf(playButton, pauseButton, downloadButton, downloadFailedButton, downloadProgress).forEach { addView(it, LayoutParams(size, size)) }
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            // The seek bar is 160dp wide, converted with the same density.
            addView(audioProgress, LayoutParams((160 * resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(LinearLayout(context).apply {
                addView(playbackIndicator)
                addView(messageData, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = size / 4 })
            })
        })
        // At the end of playback the play button returns and listeners hear false.
        mediaPlayer.setOnCompletionListener { showPlaying(false) }
        // The row starts in ChatStatus.LOADING until a real status is set.
        setFileTransferStatus(ChatStatus.LOADING)
    }

    private fun button(image: Int, description: Int) = ImageButton(context).apply {
        setImageResource(image)
        contentDescription = context.getString(description)
    }

    fun setAttachment(attachment: Attachment2) {
        this.attachment = attachment
    }

    /** The downloaded file of [attachment], or null while it is not on the device. */
    private fun localFile(attachment: Attachment2): File? =
        (attachment.localPath?.takeIf { it.isNotBlank() } ?: fileTransferManager.getCachedFilePath(attachment)).let(::File).takeIf { it.exists() }

    /**
     * Shows what can be done in [status]: play a file that is on the device, download one that is
     * not, retry a failed download; a transfer in progress shows the progress.
     */
    fun setFileTransferStatus(status: ChatStatus) {
        // ChatStatus.SUCCESSFUL is ConnectedState.INSTANCE, so it counts as settled.
        val settled = status is ConnectedState || status is ConnectionState
        // A settled status still shows the download button when the file is not on the device, for
        // example after it was removed from the cache.
        val local = settled && localFile(attachment) != null
        playButton.show(local && !mediaPlayer.isPlaying)
        pauseButton.show(local && mediaPlayer.isPlaying)
        audioProgress.isEnabled = local
        downloadButton.show(settled && !local)
        // A failed transfer gets the retry button. The next line hides the spinner for it.
        downloadFailedButton.show(status is ErrorState)
        // The spinner shows for every status that is neither settled nor an ErrorState.
        downloadProgress.show(!settled && status !is ErrorState)
    }

    /** Loads the attachment's file into the player, once it is on the device. */
    fun prepare(attachment: Attachment2) {
        // Without a local file, prepare returns without touching the player.
        val file = localFile(attachment) ?: return
        // The source is never swapped under a playing track; playback continues.
        if (mediaPlayer.isPlaying) return
        // reset returns the player to idle, which setDataSource requires, and through the override
        // clears prepared.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(file.path)
        // A synchronous prepare blocks the calling thread while the file is read. If it throws,
        // prepared stays false because the reset above cleared it.
        mediaPlayer.prepare()
        prepared = true
        // The seek bar's range is in milliseconds, the same unit resume receives.
        audioProgress.max = mediaPlayer.duration
        // Reports SUCCESSFUL so the play controls show now that the file is loaded.
        setFileTransferStatus(ChatStatus.SUCCESSFUL)
    }

    fun play() {
        // Prepares on the first play. If the file is still missing, prepared stays false and the
        // next line returns without playing.
        if (!prepared) prepare(attachment)
        if (!prepared) return
        mediaPlayer.start()
        showPlaying(true)
    }

    fun pause() {
        // Only a playing player is paused; the buttons switch back to play either way.
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
        showPlaying(false)
    }

    /** Plays on from [position] (ms), where the seek bar was let go. */
    fun resume(position: Int) {
        // Ignores the seek until a file has been prepared.
        if (!prepared) return
        // Seek, then start: playback goes on from the released position, even after the track had
        // finished.
        mediaPlayer.seekTo(position)
        mediaPlayer.start()
        showPlaying(true)
    }

    private fun showPlaying(playing: Boolean) {
        playButton.show(!playing)
        pauseButton.show(playing)
        // Listeners hear every switch, including the one at completion.
        onPlayingChanged?.invoke(playing)
    }
}

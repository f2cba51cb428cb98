/*
 * Keeps a holder's seek bar and time label in step with its view's MediaPlayer. While the player
 * is playing, it polls the position every 100 ms and posts each update to the UI thread. It stops
 * at the duration read at the start or as soon as playback stops. If the holder is not playing
 * afterwards, it rewinds the bar and the player.
 */
package app.channel2

import app.views.AudioMessageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun AudioAttachmentViewHolder.pollPlaybackPosition() {
    val audioMessageView = view as AudioMessageView
    // Posted lambdas read element when they run, which can be after a later poll has changed it.
    val pos = Ref.IntRef()
    pos.element = audioMessageView.mediaPlayer.currentPosition
    val total = audioMessageView.mediaPlayer.duration
    audioMessageView.post { seekBar.max = (view as AudioMessageView).mediaPlayer.duration }
    if (audioMessageView.mediaPlayer.isPlaying) {
        while (pos.element < total) {
            delay(100)
            try {
                pos.element = audioMessageView.mediaPlayer.currentPosition
            } catch (e: InterruptedException) {
                audioMessageView.mediaPlayer.reset()
                audioMessageView.post { seekBar.progress = 0 }
            }
            audioMessageView.post {
                playbackIndicator.text = formatTime(pos.element.toLong())
                seekBar.progress = pos.element
            }
            if (!audioMessageView.mediaPlayer.isPlaying) {
                break
            }
        }
    }
    // The 50 ms wait comes before the rewind of the bar and of the player.
    if (!playing) {
        delay(50)
        audioMessageView.post { seekBar.progress = 0 }
        audioMessageView.mediaPlayer.seekTo(0)
    }
}

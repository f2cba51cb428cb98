/*
 * Drives one chat screen through an audio attachment's whole life. The backend holds a chat with a
 * message carrying an audio upload, and the signed-in user's chat screen is built for it. The test
 * waits for the audio row, taps its download button, then plays and pauses the memo. The backend's
 * download count for the upload shows the file was fetched exactly once. Binding the row again
 * resets its player, so the row is looked up afresh after the list settles and before any playback
 * step.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.widget.AudioMessageView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A chat's audio message shows in its audio row: its file is downloaded from the row, then it plays, shows its position and pauses. */
@RunWith(RobolectricTestRunner::class)
class ChatAudioTest : StandInTest() {
    @Test(timeout = 120_000)
    fun audioMessageDownloadsPlaysAndPauses() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val memo = BackendStandIn.Upload("u1", "memo.m4a", "audio/mp4", byteArrayOf(1, 2, 3))
        backend.uploads[memo.uid] = memo
        backend.addChatMessage(chat.id, grace.id, "", attachments = listOf(memo))
        // ShadowMediaPlayer reports every data source as lasting 5000 ms with no preparation
        // delay, so playback can start at once and run past two seconds.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(5000, 0) }
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        transfersOnline(app)
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        lateinit var row: AudioMessageView
        // The row is captured inside the wait because the list may bind it only after the messages
        // load; later steps read it through this variable.
        waitFor("the audio row") { views(list).filterIsInstance<AudioMessageView>().firstOrNull()?.also { row = it } != null }
        waitFor("its download button") { row.downloadButton.visibility == View.VISIBLE }
        row.downloadButton.performClick()
        waitFor("the downloaded file") { row.playButton.visibility == View.VISIBLE }
        assertEquals(1, backend.downloads[memo.uid])
        // The stored download rebinds the row, and a bind resets its player: play once the list has settled.
        runPendingWork(10)
        row = views(list).filterIsInstance<AudioMessageView>().first()

        row.playButton.performClick()
        waitFor("playing") { row.mediaPlayer.isPlaying }
        // Advances the main looper's clock by 2100 ms of playback; the indicator shows whole
        // seconds, so 2.1 s reads "0:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("0:02", row.playbackIndicator.text.toString())
        row.pauseButton.performClick()
        assertFalse(row.mediaPlayer.isPlaying)
        assertEquals(View.VISIBLE, row.playButton.visibility)
    }
}

package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.websocket.ChatStatus
import backend.BackendStandIn
import com.quaranix.messenger.android.views.AttachmentDocs
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A file picked from the gallery in a chat is uploaded and sent with the message; not an image, it goes as it is
 * (ChatCameraTest: images are compressed). A received file is downloaded and opened from its row.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAttachmentTest : StandInTest() {
    @Test(timeout = 120_000)
    fun pickedFileIsUploadedAndSent() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "notes.txt").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        screen.requireViewById<View>(R.id.gallery_button).performClick()
        val gallery = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Looper.getMainLooper()).idle()
        screen.requireViewById<View>(R.id.send_button).performClick()
        waitFor("message with the file") { backend.chatMessages.any { it.authorId == ada.id && it.attachments.isNotEmpty() } }
        val file = backend.chatMessages.single { it.authorId == ada.id }.attachments.single()
        assertEquals("notes.txt", file.name)
        assertEquals(listOf<Byte>(1, 2, 3, 4), file.bytes.toList())
    }

    /** A message that comes while a picked file waits to be sent gets its own row, behind the file's. */
    @Test(timeout = 120_000)
    fun messageArrivingWhileAFileWaitsGetsItsOwnRow() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Hello")
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val notes = File(app.cacheDir, "notes.txt").apply { writeBytes(byteArrayOf(1)) }
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        fun rows() = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView?.let(::views).orEmpty().filterIsInstance<TextView>().firstOrNull()?.text?.toString() }
        waitFor("the message") { rows() == listOf("Hello") }
        screen.requireViewById<View>(R.id.gallery_button).performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        waitFor("the file's row") { rows() == listOf("notes.txt", "Hello") }
        waitFor("subscription") { backend.sockets.any { "/user/topic/messaging" in it.subscriptions.values } }
        // The sync that follows the connection rebinds the whole list as it ends, which would hide a row put in the wrong place.
        waitForFetches(backend, "/web/message-channels")
        waitFor("the connection's sync") { (app as CoyoApplication).modelSyncer.syncInProgress.value == false }
        backend.addChatMessage(chat.id, grace.id, "Are you there?")
        waitFor("the new message's row") { rows() == listOf("notes.txt", "Are you there?", "Hello") }
    }

    /** A finished voice recording is sent at once as the message's file. */
    @Test(timeout = 120_000)
    fun voiceRecordingIsSent() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        screen.viewModel.hasPermission.value = true
        screen.viewModel.onStartRecordingClicked()
        screen.viewModel.recordingFile!!.apply { parentFile?.mkdirs() }.writeBytes(byteArrayOf(5, 6, 7))
        screen.viewModel.sendRecording()
        waitFor("message with the recording") { backend.chatMessages.any { it.authorId == ada.id && it.attachments.isNotEmpty() } }
        assertEquals(listOf<Byte>(5, 6, 7), backend.chatMessages.single { it.authorId == ada.id }.attachments.single().bytes.toList())
    }

    /** A received file's row (AttachmentDocs): a tap downloads the file into the cache, the next opens it. */
    @Test(timeout = 120_000)
    fun receivedFileIsDownloadedThenOpened() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val notes = BackendStandIn.Upload("u1", "notes.txt", "text/plain", byteArrayOf(1, 2, 3))
        backend.uploads[notes.uid] = notes
        backend.addChatMessage(chat.id, grace.id, "", attachments = listOf(notes))
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        transfersOnline(app)
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        fun row() = views(list).filterIsInstance<AttachmentDocs>().firstOrNull()
        // A tap before the row's transfer state has come does nothing (openAttachment): wait for it, not for the icon alone.
        fun state() = row()?.let { (AttachmentDocs::class.java.getDeclaredField("transferState").apply { isAccessible = true }.get(it) as LiveData<*>).value }
        waitFor("the file row") { state() == ChatStatus.ERROR && row()?.binding?.attachmentIcon?.visibility == View.VISIBLE }
        row()!!.binding.openButton.performClick()
        waitFor("the downloaded file") { row()?.binding?.completedIcon?.visibility == View.VISIBLE }
        assertEquals(1, backend.downloads[notes.uid])
        // The stored download rebinds the row: tap it once the list has settled and the row knows the file is there.
        runPendingWork(10)
        waitFor("the downloaded file's row") { state() == ChatStatus.SUCCESSFUL }
        row()!!.binding.openButton.performClick()
        waitFor("the file opened") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
    }
}

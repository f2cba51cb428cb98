package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A file picked from the gallery in a chat is uploaded and sent with the message; not an image, it goes as it is (ChatCameraTest: images are compressed). */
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
}

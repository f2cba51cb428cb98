/*
 * Checks the camera path of a chat. A large single-colour JPEG is written to a temp file, and
 * tapping the camera button must start an image-capture activity. The test answers that activity
 * with the file as its result, idles the main looper and taps send. The backend's stored message
 * from the user must then carry exactly one attachment whose decoded bounds and leading bytes show
 * a smaller, downscaled JPEG.
 */
package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A picture taken in a chat is compressed (ImageCompressor, through UploadsInteractor.createAttachment)
 * before it is uploaded and sent. The camera is a device: the test stands in for it and hands back a frame.
 */
@RunWith(RobolectricTestRunner::class)
class ChatCameraTest : StandInTest() {
    @Test(timeout = 120_000)
    fun takenPictureIsCompressedAndSent() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        // The camera's frame, 2448x3264, where a camera app leaves it: outside the app's data directory.
        val frame = File.createTempFile("frame", ".jpg").apply { deleteOnExit() }
        frame.outputStream().use { out ->
            Bitmap.createBitmap(2448, 3264, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        screen.requireViewById<View>(R.id.camera_button).performClick()
        // The screen's request is only recorded, not launched; receiveResult below hands back what
        // a camera app would return.
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(frame)))
        shadowOf(Looper.getMainLooper()).idle()
        screen.requireViewById<View>(R.id.send_button).performClick()
        waitFor("message with the picture") { backend.chatMessages.any { it.authorId == ada.id && it.attachments.isNotEmpty() } }
        val sent = backend.chatMessages.single { it.authorId == ada.id }.attachments.single().bytes
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(sent, 0, sent.size, options)
        // Halved while the half stays at least 612x816 (CompressionOptions), here twice, and written as a JPEG, smaller than the frame.
        assertEquals(listOf(612, 816, 0xFF.toByte(), 0xD8.toByte()), listOf(options.outWidth, options.outHeight, sent[0], sent[1]))
        assertTrue(sent.size < frame.length())
    }
}

/*
 * Opens a chat's attachments screen twice for the same photo and checks that the backend served
 * the file only once, so the second showing must come from Glide's cache. The photo is a real 8 by
 * 8 PNG written with ImageIO, so the image decoder gets valid bytes. Each round waits until an
 * ImageView in the list holds a drawable, then tears the activity down.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A chat's photo loads through Glide from the server with the session; shown again, it comes from Glide's cache. */
@RunWith(RobolectricTestRunner::class)
class ImageCacheTest : StandInTest() {
    @Test(timeout = 120_000)
    fun photoLoadsOnceThenFromTheCache() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        // Stored in uploads under its uid, the same key that downloads is counted by.
        val photo = BackendStandIn.Upload("p1", "photo.png", "image/png", png).also { backend.uploads[it.uid] = it }
        backend.addChatMessage(chat.id, grace.id, "Photo", attachments = listOf(photo))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        repeat(2) {
            val media = Robolectric.buildActivity(ChannelAttachmentsActivity::class.java,
                Intent(app, ChannelAttachmentsActivity::class.java).putExtra("channelId", chat.id)).setup()
            val list = media.get().requireViewById<RecyclerView>(R.id.attachments_list)
            // Shown means that some ImageView in the list has a drawable.
            waitFor("the photo shown") { views(list).any { it is ImageView && it.drawable != null } }
            // Tearing the activity down fully makes the second round a new screen rather than the
            // same loaded view.
            media.pause().stop().destroy()
        }
        // Exactly one download across two showings.
        assertEquals(1, backend.downloads[photo.uid])
    }
}

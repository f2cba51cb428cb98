package com.quaranix.messenger.android

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.quaranix.messenger.android.databinding.ActivityPhotoDetailBinding
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zoom.ZoomController

/** A chat's photo, tapped in the chat's media, opens in the photo details (titled with its place among them), which page through the chat's photos and zoom with a pinch. */
@RunWith(RobolectricTestRunner::class)
class PhotoDetailTest : StandInTest() {
    @Test(timeout = 120_000)
    fun photoOpensFromTheChatsMediaAndPages() {
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val photos = listOf("a", "b", "c").map { BackendStandIn.Upload(it, "$it.png", "image/png", png).also { u -> backend.uploads[u.uid] = u } }
        backend.addChatMessage(chat.id, grace.id, "Photos", attachments = photos)
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val media = Robolectric.buildActivity(ChannelAttachmentsActivity::class.java,
            Intent(app, ChannelAttachmentsActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = media.requireViewById<RecyclerView>(R.id.attachments_list)
        waitFor("the chat's photos") { views(list).count { it is ImageView } == 3 }
        // Index 2 is the third photo in layout order, which is why the detail screen must open on
        // page 2 titled "3/3".
        views(list).filterIsInstance<ImageView>()[2].performClick()
        // The click only records the start under Robolectric; nextStartedActivity takes that
        // intent and the screen is built from it.
        val screen = Robolectric.buildActivity(PhotoDetailActivity::class.java, shadowOf(media).nextStartedActivity).setup().get()
        val binding = ActivityPhotoDetailBinding.bind(screen.requireViewById<View>(android.R.id.content))
        assertEquals(listOf(3, 2, "3/3"), listOf(binding.pager.adapter!!.itemCount, binding.pager.currentItem, binding.toolbar.title))
        binding.pager.currentItem = 0
        waitFor("the other photo") { binding.toolbar.title == "1/3" }
        binding.pager.currentItem = 2
        waitFor("the tapped photo again") { binding.toolbar.title == "3/3" }
        // A pinch apart on the shown photo zooms it in.
        val photo = (binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView as ZoomController
        // The loaded photo replaces its placeholder, which sets the picture's fit again: pinch once it shows.
        waitFor("the photo loaded") { photo.drawable is android.graphics.drawable.TransitionDrawable }
        runPendingWork(10)
        pinch(photo, 300f, 600f)
        assertTrue(photo.currentScale() > 1.5f && !photo.imageMatrix.isIdentity)
    }

    /**
     * Sends one finger down, a second finger down, then five moves that widen the span linearly
     * from [from] to [to], both fingers on y = 400 around x = 400; for 300 to 600 the spans are
     * 360, 420, 480, 540 and 600.
     */
    private fun pinch(view: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        // Pointer 0 sits at 400 - span/2 and pointer 1 at 400 + span/2, since it*2-1 is -1 then 1;
        // a span of 300 puts them at 250 and 550.
        fun event(action: Int, dt: Long, span: Float) = MotionEvent.obtain(t, t + dt, action, 2,
            Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(2) { MotionEvent.PointerCoords().apply { x = 400 + (it * 2 - 1) * span / 2; y = 400f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger lands where pointer 0 stands in the two-finger events, 400 - 150 = 250
        // for a span of 300, so adding the second finger moves nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400 - from / 2, 400f, 0))
        // The pointer index 1 shifted into the action bits tells the view that the second finger
        // is the one going down.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, from))
        // Event times run 30, 50, 70, 90 and 110 ms after the shared down time, one per fifth of
        // the span change.
        for (i in 1..5) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10L + i * 20, from + (to - from) * i / 5))
    }
}

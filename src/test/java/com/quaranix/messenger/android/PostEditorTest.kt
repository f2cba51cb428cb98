package com.quaranix.messenger.android

import android.app.Activity
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.channel.AttachmentSheet
import app.channel2.ItemOptionView
import app.feed2.FeedHostFragment
import app.reactions2.TimelineFragment
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import com.quaranix.messenger.android.io.model.UploadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import picker.PickerActivity
import java.io.File

/**
 * The post editor: the home timeline's button opens it, a post is sent to the stand-in and lists on the timeline; blank
 * text can't be posted; files attached in the editor go with the post.
 */
@RunWith(RobolectricTestRunner::class)
class PostEditorTest : StandInTest() {
    /**
     * Set by openEditor and read by timeline(), so timeline() is only usable after openEditor has
     * run.
     */
    private lateinit var home: HomeActivity

    /**
     * Walks the whole fragment tree under the feed host's feeds fragment and takes the first
     * TimelineFragment, or null while none exists yet.
     */
    private fun timeline() = allFragments((home.activeFragment as FeedHostFragment).feedsFragment.childFragmentManager)
        .filterIsInstance<TimelineFragment>().firstOrNull()

    /** Opens the editor as a user does: the home button of the news feed's timeline page. */
    private fun openEditor(): CreateTimelineItemActivity {
        backend.globalPermissions += listOf("ACCESS_NEWS", "ACCESS_PAGES", "ACCESS_PERSONAL_TIMELINE", "ENGAGE_TIMELINE_ENABLED", "CREATE_TIMELINE_ITEM")
        SignedIn.signIn(backend, ada.email, "secret")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the post button") { timeline() != null && home.binding.fab.visibility == View.VISIBLE }
        home.binding.fab.performClick()
        val editor = Robolectric.buildActivity(CreateTimelineItemActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // postMenuItem stays null until the editor's menu is made, and both tests click or read it
        // afterwards.
        waitFor("the Post item") { editor.postMenuItem != null }
        return editor
    }

    @Test(timeout = 120_000)
    fun postIsWrittenFromTheTimelineAndListed() {
        val editor = openEditor()
        // Two spaces rather than an empty string: Post must stay disabled for whitespace-only text
        // too.
        editor.binding.textMessage.setText("  ")
        assertFalse(editor.postMenuItem!!.isEnabled)
        editor.binding.textMessage.setText("Hello from the editor")
        shadowOf(editor).clickMenuItem(CreateTimelineItemActivity.POST_ITEM)
        waitFor("the stored post") { editor.isFinishing && backend.timelineItems.values.any { it.authorId == ada.id && it.message == "Hello from the editor" } }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter;
        // reading it by reflection and calling onRefresh runs the timeline's refresh without a
        // swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(timeline()!!.refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The new post is expected in the first row of the refreshed timeline.
        waitFor("the listed post") {
            timeline()!!.list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.body_text)?.text?.toString() == "Hello from the editor"
        }
    }

    /**
     * Files go with a post: a picked picture and PDF, a taken picture and an image the keyboard commits upload and list in
     * the editor while Post waits for them; a cancelled pick adds nothing and a dismissed file leaves the post.
     */
    @Test(timeout = 120_000)
    fun attachedFilesGoWithThePost() {
        val editor = openEditor()
        val app = RuntimeEnvironment.getApplication()
        val uploads = editor.binding.attachmentUploadsRecyclerView
        // Writes a 40x30 PNG into [file], making its folders first, and returns the file so it can
        // be handed on as a URI or stream.
        fun image(file: File) = file.apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        /** Taps the Attach action and the sheet's [choice] (gallery, camera, file); answers the screen it starts. */
        fun attach(choice: Int): ShadowActivity.IntentForResult {
            shadowOf(editor).clickMenuItem(CreateTimelineItemActivity.ATTACH_ITEM)
            // Idles the main looper so the attach sheet is added before it is looked up by its
            // class's simple name.
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = editor.supportFragmentManager.findFragmentByTag(AttachmentSheet::class.java.simpleName) as AttachmentSheet
            // The options are taken in layout order from the sheet dialog's view tree: 0 gallery,
            // 1 camera, 2 file, as the calls below use them.
            views(sheet.requireDialog().window!!.decorView).filterIsInstance<ItemOptionView>()[choice].performClick()
            return shadowOf(editor).nextStartedActivityForResult
        }
        // True only when the view model holds exactly [count] attachments, all of them UPLOADED,
        // and the upload list shows as many rows.
        fun uploaded(count: Int) = editor.viewModel.loadingJob2.getAttachments().let { files ->
            files.size == count && files.all { it.uploadState == UploadState.UPLOADED } && uploads.adapter!!.itemCount == count
        }
        // Text is set first so that Post's enabling below depends only on the uploads.
        editor.binding.textMessage.setText("With files")

        val gallery = attach(0)
        assertEquals("image/*", gallery.intent.type)
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image(File(app.filesDir, "picture.png")))))
        // Right after the answer, before the upload ends, the upload list shows and Post is
        // disabled.
        assertTrue(uploads.isVisible)
        assertFalse(editor.postMenuItem!!.isEnabled)
        waitFor("the uploaded picture") { uploaded(1) && editor.postMenuItem!!.isEnabled }

        // Only the header text makes this look like a PDF; the last check uses that %PDF start to
        // tell it apart from the images.
        val pdf = File(app.filesDir, "plan.pdf").apply { writeText("%PDF-1.4 plan") }
        shadowOf(editor).receiveResult(attach(2).intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        assertFalse(editor.postMenuItem!!.isEnabled)
        waitFor("the uploaded PDF") { uploaded(2) && editor.postMenuItem!!.isEnabled }
        // A cancelled file pick with no data must leave the two uploads as they were.
        shadowOf(editor).receiveResult(attach(2).intent, Activity.RESULT_CANCELED, null)
        runPendingWork()
        assertTrue(uploaded(2))

        // The camera is a device: the test stands in for it and writes the picture where the picker asks.
        val picking = attach(1)
        // The picker is built from the intent the editor started; it in turn starts the camera
        // capture recorded below.
        val picker = Robolectric.buildActivity(PickerActivity::class.java, picking.intent).setup().get()
        val camera = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Writes PNG bytes to the output URI that the capture intent names, as a camera app would.
        app.contentResolver.openOutputStream(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { image(File(app.cacheDir, "frame.png")).inputStream().copyTo(it) }
        // The capture answers with no data, since the picture is already at the output URI; the
        // picker's own result is then handed on to the editor.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        shadowOf(editor).receiveResult(picking.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("the taken picture") { uploaded(3) }

        val info = EditorInfo()
        // A content URI from FileProvider under the app's fileprovider authority, for a file in
        // the cache's uploads folder.
        val committed = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", image(File(app.cacheDir, "uploads/sticker.png")))
        // commitContent compares the description's type with the content types the text field set
        // in [info], so true shows the field accepts a PNG commit.
        assertTrue(InputConnectionCompat.commitContent(editor.binding.textMessage.onCreateInputConnection(info)!!, info,
            InputContentInfoCompat(committed, ClipDescription("sticker", arrayOf("image/png")), null), 0, null))
        waitFor("the committed image") { uploaded(4) }

        // Position 1 is the PDF, the second file attached; its dismiss button takes it off the
        // post.
        uploads.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.file_upload_dismiss).performClick()
        waitFor("the PDF's leave") { uploaded(3) }
        shadowOf(editor).clickMenuItem(CreateTimelineItemActivity.POST_ITEM)
        waitFor("the stored post") { editor.isFinishing }
        val files = backend.timelineItems.values.single { it.message == "With files" }.attachments
        assertEquals(3, files.size)
        // None of the three stored files begins with the PDF's header, so the dismissed PDF did
        // not go with the post.
        assertTrue(files.none { it.bytes.decodeToString().startsWith("%PDF") })
    }
}

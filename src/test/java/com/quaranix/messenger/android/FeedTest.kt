/*
 * Drives a timeline item's screens under Robolectric against a BackendStandIn whose collections
 * (likes, comments, uploads, shares, reports, timelineItems) each test reads back to check what
 * the app sent. The backend, ada and grace come from StandInTest, and the shared post is created
 * once per test instance. details() signs in before it launches the activity, so the item can load
 * as ada during setup. Every check polls with waitFor until the view model or the backend shows
 * the expected state, inside the test's two-minute timeout.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import app.events.CreateBlogEvent
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.kudos.CreatePollOrKudosActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Timeline items against the backend stand-in: details with comments (listed as they come over the websocket), like and unlike, share, report. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : StandInTest() {
    /**
     * Built with each test instance, and JUnit makes a new instance per test method, so every test
     * starts with one fresh post by grace.
     */
    private val post = backend.addTimelineItem(grace.id, "Welcome aboard")

    /** Signs Ada in and opens the post as the navigator opens a timeline item (Navigator.openAutoPost). */
    private fun details(): TimelineDetailsActivity {
        // Sign-in has to come first, because the activity built below starts loading the item
        // during setup().
        SignedIn.signIn(backend, ada.email, "secret")
        // The item id in the timelineItemId extra is the only input the details screen gets here.
        val intent = Intent(RuntimeEnvironment.getApplication(), TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)
        val screen = Robolectric.buildActivity(TimelineDetailsActivity::class.java, intent).setup().get()
        // Waits until the view model's state holds this very item, so callers can then read its
        // title and social bar.
        waitFor("the post") { screen.viewModel.state.value?.itemState?.item?.id == post.id }
        return screen
    }

    /**
     * The comments list is the fragment placed in fragment_host; the cast fails if any other
     * fragment sits there.
     */
    private fun comments(screen: TimelineDetailsActivity) = screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment

    /**
     * The like button, like count and share button live in the comments fragment's social
     * components binding.
     */
    private fun social(screen: TimelineDetailsActivity) = comments(screen).binding.socialComponents.binding

    @Test(timeout = 120_000)
    fun itemOpensWithItsCommentsAndIsLikedThenUnliked() {
        // Seeded before the screen opens, so it has to arrive through the initial load rather than
        // a push.
        backend.addComment(post.id, "timeline-item", grace.id, "First!")
        val screen = details()
        // The title is the author's first and last name joined, taken from grace's user record.
        assertEquals("Grace Hopper", screen.supportActionBar?.title)
        val social = social(screen)
        waitFor("comments") { screen.viewModel.comments.value?.map { it.message } == listOf("First!") }
        waitFor("the loaded item's comments without an error") { comments(screen).binding.errorText.visibility == View.GONE }
        // The same button toggles: the first click takes the count from 0 to 1 and adds ada's
        // like, the second takes it back to 0, and each step waits until the label and the backend
        // agree.
        social.likeButton.performClick()
        waitFor("like") { social.likeCount.text.toString() == "1" && ada.id in backend.likes[post.id].orEmpty() }
        social.likeButton.performClick()
        waitFor("unlike") { social.likeCount.text.toString() == "0" && backend.likes[post.id].isNullOrEmpty() }
    }

    @Test(timeout = 120_000)
    fun commentIsWrittenOnTheItemAndListedFirst() {
        backend.addComment(post.id, "timeline-item", grace.id, "First!")
        val screen = details()
        val fragment = comments(screen)
        // The list holds wrappers whose comment may be null, hence the safe calls.
        fun listed() = fragment.viewModel.comments.value?.map { it?.comment?.message }
        waitFor("the stored comment") { listed() == listOf("First!") }
        val input = fragment.binding.inputBox.binding
        input.messageInput.setText("Nice one")
        input.sendButton.performClick()
        // Matches the stored comment's target, author and text together, not just any new comment.
        waitFor("comment") { backend.comments.any { it.targetId == post.id && it.authorId == ada.id && it.message == "Nice one" } }
        waitFor("input cleared") { input.messageInput.text.isEmpty() }
        // The new comment comes ahead of the older one, so the expected order is newest first.
        waitFor("the comment pushed on the item's comment topic, newest first") { listed() == listOf("Nice one", "First!") }
    }

    @Test(timeout = 120_000)
    fun commentCarriesTheFilesAttachedToIt() {
        val screen = details()
        val fragment = comments(screen)
        val app = RuntimeEnvironment.getApplication()
        // Real files in the cache dir whose distinct contents are later compared with the uploaded
        // bytes.
        val picked = java.io.File(app.cacheDir, "agenda.txt").apply { writeText("1. Welcome") }
        val taken = java.io.File(app.cacheDir, "photo.txt").apply { writeText("a photo") }
        val input = fragment.binding.inputBox.binding
        input.attachButton.performClick() // the file picker (OPEN_FILE_PICKER) hands back a file
        // Robolectric records the picker launch, and receiveResult answers that same request, so
        // the file comes back the way a real picker's would.
        val picker = org.robolectric.Shadows.shadowOf(screen).nextStartedActivityForResult
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        // a photo's file comes back under OPEN_FILE_REQUEST_URI (FileUploadCoroutine)
        fragment.onActivityResult(CommentsFragment.OPEN_FILE_REQUEST_URI, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(taken)))
        waitFor("both uploaded") {
            // Each poll advances the main looper by 200 ms so the debounced update runs; without
            // it the send button would stay disabled.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) // the uploads' row is debounced
            // Sending waits until both files are on the backend and the button is enabled again.
            backend.uploads.size == 2 && input.sendButton.isEnabled
        }
        input.messageInput.setText("See attached")
        input.sendButton.performClick()
        waitFor("comment") { backend.comments.any { it.message == "See attached" } }
        val comment = backend.comments.single { it.message == "See attached" }
        // Comparing contents as a set ignores the order of the attachments.
        assertEquals(setOf("1. Welcome", "a photo"), comment.attachments.map { String(it.bytes) }.toSet())
    }

    /** A picker's answer, cancelled or taken, leaves no loading dialog over the comments. */
    @Test(timeout = 120_000)
    fun pickerAnswerLeavesNoLoadingDialog() {
        val fragment = comments(details())
        val taken = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "photo.txt").apply { writeText("a photo") }
        // A cancelled answer carries no data intent, so null is passed, and the dialog is checked
        // right after each answer without waiting.
        fragment.onActivityResult(CommentsFragment.OPEN_FILE_REQUEST_URI, android.app.Activity.RESULT_CANCELED, null)
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        fragment.onActivityResult(CommentsFragment.OPEN_FILE_REQUEST_URI, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(taken)))
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test(timeout = 120_000)
    fun itemIsSharedFromItsSocialBar() {
        // Share takes no input; the backend records one share per item and user.
        social(details()).shareButton.performClick()
        waitFor("share") { backend.shares.any { it.itemId == post.id && it.userId == ada.id } }
    }

    @Test(timeout = 120_000)
    fun kudosIsPostedToTheColleaguesTimeline() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The senderId extra names grace, who is expected back as the praise item's only
        // recipient.
        val intent = Intent(RuntimeEnvironment.getApplication(), CreatePollOrKudosActivity::class.java).putExtra("senderId", grace.id)
        val screen = Robolectric.buildActivity(CreatePollOrKudosActivity::class.java, intent).setup().get()
        // Events go straight to the activity's handler rather than through its views: text first,
        // then Submit.
        screen.onEventSent(CreateBlogEvent.TextChanged("Thanks for the review!"))
        screen.onEventSent(CreateBlogEvent.Submit)
        waitFor("kudos") {
            backend.timelineItems.values.any { it.type == "praise" && it.authorId == ada.id && it.message == "Thanks for the review!" && it.recipientIds == listOf(grace.id) }
        }
    }

    @Test(timeout = 120_000)
    fun itemIsReportedWithAReason() {
        SignedIn.signIn(backend, ada.email, "secret")
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportItemActivity::class.java).putExtra("targetId", post.id)
        val screen = Robolectric.buildActivity(ReportItemActivity::class.java, intent).setup().get()
        // The !! makes a missing reason field or button fail the test at once.
        screen.findViewById<android.widget.EditText>(R.id.et_reason)!!.setText("Spam")
        screen.findViewById<View>(R.id.report_item_button)!!.performClick()
        // The report must equal, as a value, a Report built from "post", the item id, ada's id and
        // the reason, so every field has to match.
        waitFor("report") { backend.reports.any { it == BackendStandIn.Report("post", post.id, ada.id, "Spam") } }
    }
}

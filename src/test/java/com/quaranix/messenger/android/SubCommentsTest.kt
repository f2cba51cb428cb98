/*
 * Tests the replies screen of a timeline item's comment under Robolectric against a
 * BackendStandIn. The replies helper signs Ada in, opens the item's details, taps its first
 * comment and builds the SubCommentActivity that tap started, then returns its fragment. shown
 * reads the laid-out rows, and the tests compare that list with what they seeded in the backend,
 * check the backend's comment records after a post or delete, and check what the list finally
 * shows.
 */
package com.quaranix.messenger.android

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.comments.SubCommentActivity
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Replies to a comment: a comment of a timeline item opens its replies screen, where a reply is written. */
@RunWith(RobolectricTestRunner::class)
class SubCommentsTest {
    private val backend = BackendStandIn()

    @After
    fun stop() = endTest(backend)

    /** Opens [post]'s details as Ada and, from its first comment, the replies screen. */
    private fun replies(post: BackendStandIn.TimelineItem): SubCommentsFragment {
        // Signing in must come after the test has added Ada, since it logs in with her email and
        // password.
        SignedIn.signIn(backend, "ada@intranet.test", "secret")
        val app = RuntimeEnvironment.getApplication()
        val details = Robolectric.buildActivity(TimelineDetailsActivity::class.java,
            Intent(app, TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)).setup().get()
        // The list is polled until its first row is bound, because the comments load
        // asynchronously.
        val comments = (details.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment).binding.commentsList
        waitFor("the comment") { comments.findViewHolderForAdapterPosition(0) != null }
        comments.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The started activity is read from the application's shadow, and it must be the replies
        // screen.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SubCommentActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(SubCommentActivity::class.java, opened).setup().get()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as SubCommentsFragment
    }

    /**
     * Only rows that have a view holder (that is, laid-out rows) are read. Each row's text after
     * its first newline is kept, so "Grace Hopper\nFirst!" gives "First!"; a text without a
     * newline is kept whole.
     */
    private fun shown(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
        list.findViewHolderForAdapterPosition(it)?.itemView?.let { row -> (row as android.widget.TextView).text.toString().substringAfter('\n') }
    }

    @Test(timeout = 120_000)
    fun commentOpensItsRepliesAndAReplyIsPosted() {
        val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")
        val post = backend.addTimelineItem(grace.id, "Welcome aboard")
        val comment = backend.addComment(post.id, "timeline-item", grace.id, "First!")
        // A reply is a comment whose target is another comment, with target type "comment".
        backend.addComment(comment.id, "comment", grace.id, "An earlier reply")
        val replies = replies(post)
        // The first row is the comment being replied to, and its replies follow it.
        waitFor("the comment and its reply") { shown(replies.binding.commentsList) == listOf("First!", "An earlier reply") }

        // A photo taken for the reply comes back as the camera's result (attachFile) and uploads.
        val photo = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "photo.txt").apply { writeText("a photo") }
        // The file's URI comes back as an OK activity result under request code 1012, as
        // attachFile would receive it.
        replies.onActivityResult(1012, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        // The upload is done once the single pending attachment has a serverUid from the backend;
        // only then is the reply sent.
        waitFor("the photo uploaded") { replies.viewModel.sendingState.value?.singleOrNull()?.serverUid != null }
        val input = replies.binding.inputBox.binding
        input.messageInput.setText("Thanks!")
        input.sendButton.performClick()
        // The backend must record the reply against the comment, with Ada as author and the typed
        // text.
        waitFor("the reply") { backend.comments.any { it.targetId == comment.id && it.targetType == "comment" && it.authorId == ada.id && it.message == "Thanks!" } }
        // The attachment stored with the reply must hold the file's bytes.
        assertEquals(listOf("a photo"), backend.comments.single { it.message == "Thanks!" }.attachments.map { String(it.bytes) })
        waitFor("the reply shown") { shown(replies.binding.commentsList).lastOrNull() == "Thanks!" }
    }

    /** An own reply is deleted from its options (a long press on its row). */
    @Test(timeout = 120_000)
    fun ownReplyIsDeleted() {
        val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        val post = backend.addTimelineItem(ada.id, "Welcome aboard")
        val comment = backend.addComment(post.id, "timeline-item", ada.id, "First!")
        val reply = backend.addComment(comment.id, "comment", ada.id, "Oops")
        val list = replies(post).binding.commentsList
        // Both the comment and Ada's own reply must be shown before the reply's options are
        // opened.
        waitFor("the reply") { shown(list) == listOf("First!", "Oops") }
        waitForFetches(backend, "/web/comments")
        // Row 1 is the reply; its long press opens a popup menu, and the delete entry is triggered
        // on the latest popup.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.comment_delete, 0)
        // The reply must be gone from the backend while its row stays in place with the
        // deleted-comment text.
        waitFor("the delete") { reply !in backend.comments && shown(list) == listOf("First!", "This comment was deleted") }
    }
}

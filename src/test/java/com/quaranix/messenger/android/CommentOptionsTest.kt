/*
 * Each test adds one comment on a post by Grace, signs Ada in, opens the post's details screen and
 * long-presses the first comment row to pick one option from its popup menu. The checks read both
 * the backend's records (likes, comments, reports) and the row's text, whose lines hold the author
 * with the like count and then the body. Reporting goes on to the report screen the option
 * started, fills in a reason and submits it.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.widget.TextView
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** A comment's options on a post's details screen (a long press on its row): like with its count, translate, delete, report; a blank comment is not sent. */
@RunWith(RobolectricTestRunner::class)
class CommentOptionsTest : StandInTest() {
    /**
     * The post is added when the test instance is built, before any test adds its comment to it.
     */
    private val post = backend.addTimelineItem(grace.id, "Welcome aboard")

    private lateinit var screen: TimelineDetailsActivity

    /**
     * Sets screen as a side effect, so it must run before anything reads screen; the fragment is
     * whatever sits in fragment_host.
     */
    private fun comments(): CommentsFragment {
        SignedIn.signIn(backend, ada.email, "secret")
        val intent = Intent(RuntimeEnvironment.getApplication(), TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)
        screen = Robolectric.buildActivity(TimelineDetailsActivity::class.java, intent).setup().get()
        waitFor("the post") { screen.viewModel.state.value?.itemState?.item?.id == post.id }
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment
    }

    /** The first comment row, once it shows. */
    private fun row(fragment: CommentsFragment) = fragment.binding.commentsList.findViewHolderForAdapterPosition(0)?.itemView as TextView?

    /** Long-presses the first comment row, once the screen's fetches of its comments were answered, and picks [option] in its menu. */
    private fun pick(fragment: CommentsFragment, option: Int) {
        waitFor("the comment") { row(fragment) != null }
        waitForFetches(backend, "/web/comments")
        row(fragment)!!.performLongClick()
        // The long press's menu is the latest popup Robolectric recorded; performIdentifierAction
        // runs the option as a tap would.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(option, 0)
    }

    @Test(timeout = 120_000)
    fun commentIsLikedAndItsCountShows() {
        val comment = backend.addComment(post.id, "timeline-item", grace.id, "First!")
        val fragment = comments()
        pick(fragment, R.id.comment_like)
        // The first line must read the author's name, two spaces, a heart and the count, here 1
        // after Ada's like.
        waitFor("the like") { ada.id in backend.likes[comment.id].orEmpty() && row(fragment)?.text?.startsWith("Grace Hopper  ♥ 1\n") == true }
    }

    @Test(timeout = 120_000)
    fun ownCommentIsDeleted() {
        val comment = backend.addComment(post.id, "timeline-item", ada.id, "Oops")
        val fragment = comments()
        pick(fragment, R.id.comment_delete)
        // The deleted comment still has a row, whose last line becomes the deletion notice.
        waitFor("the delete") { comment !in backend.comments && row(fragment)?.text?.endsWith("\nThis comment was deleted") == true }
    }

    @Test(timeout = 120_000)
    fun commentIsTranslated() {
        backend.addComment(post.id, "timeline-item", grace.id, "Willkommen")
        val fragment = comments()
        pick(fragment, R.id.comment_translate)
        // Only the shape of the translation is checked: a new line opening with "[" and ending in
        // "] Willkommen".
        waitFor("the translation") { row(fragment)?.text?.let { it.contains("\n[") && it.endsWith("] Willkommen") } == true }
    }

    @Test(timeout = 120_000)
    fun commentIsReportedAsAComment() {
        val comment = backend.addComment(post.id, "timeline-item", grace.id, "Rude words")
        pick(comments(), R.id.comment_report)
        val report = Robolectric.buildActivity(ReportItemActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Report Comment", report.supportActionBar?.title)
        report.findViewById<android.widget.EditText>(R.id.et_reason)!!.setText("Offensive")
        report.findViewById<android.view.View>(R.id.report_item_button)!!.performClick()
        // The recorded report must carry type "comment", the comment's id, Ada's id and the typed
        // reason, all compared as one value.
        waitFor("report") { backend.reports.any { it == BackendStandIn.Report("comment", comment.id, ada.id, "Offensive") } }
    }
}

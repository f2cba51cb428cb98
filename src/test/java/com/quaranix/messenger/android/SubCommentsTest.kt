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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Replies to a comment: a comment of a timeline item opens its replies screen, where a reply is written. */
@RunWith(RobolectricTestRunner::class)
class SubCommentsTest {
    private val backend = BackendStandIn()

    @After
    fun stop() {
        backend.close()
        stopKoin()
    }

    @Test(timeout = 120_000)
    fun commentOpensItsRepliesAndAReplyIsPosted() {
        val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")
        val post = backend.addTimelineItem(grace.id, "Welcome aboard")
        val comment = backend.addComment(post.id, "timeline-item", grace.id, "First!")
        backend.addComment(comment.id, "comment", grace.id, "An earlier reply")
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val details = Robolectric.buildActivity(TimelineDetailsActivity::class.java,
            Intent(app, TimelineDetailsActivity::class.java).putExtra("timelineItemId", post.id)).setup().get()
        val comments = (details.supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment).binding.commentsList
        waitFor("the comment") { comments.findViewHolderForAdapterPosition(0) != null }
        comments.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SubCommentActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(SubCommentActivity::class.java, opened).setup().get()
        val replies = screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as SubCommentsFragment
        fun shown(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.let { row -> (row as android.widget.TextView).text.toString().substringAfter('\n') }
        }
        waitFor("the comment and its reply") { shown(replies.binding.commentsList) == listOf("First!", "An earlier reply") }

        val input = replies.binding.inputBox.binding
        input.messageInput.setText("Thanks!")
        input.sendButton.performClick()
        waitFor("the reply") { backend.comments.any { it.targetId == comment.id && it.targetType == "comment" && it.authorId == ada.id && it.message == "Thanks!" } }
        waitFor("the reply shown") { shown(replies.binding.commentsList).lastOrNull() == "Thanks!" }
    }
}

package com.quaranix.messenger.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed2.FeedHostFragment
import app.reactions2.TimelineFragment
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The post editor: the home timeline's button opens it, a post is sent to the stand-in and lists on the timeline; blank text can't be posted. */
@RunWith(RobolectricTestRunner::class)
class PostEditorTest : StandInTest() {
    @Test(timeout = 120_000)
    fun postIsWrittenFromTheTimelineAndListed() {
        backend.globalPermissions += listOf("ACCESS_NEWS", "ACCESS_PAGES", "ACCESS_PERSONAL_TIMELINE", "ENGAGE_TIMELINE_ENABLED", "CREATE_TIMELINE_ITEM")
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val feeds = (home.activeFragment as FeedHostFragment).feedsFragment
        fun timeline() = allFragments(feeds.childFragmentManager).filterIsInstance<TimelineFragment>().firstOrNull()
        waitFor("the post button") { timeline() != null && home.binding.fab.visibility == View.VISIBLE }
        home.binding.fab.performClick()
        val editor = Robolectric.buildActivity(CreateTimelineItemActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor("the Post item") { editor.postMenuItem != null }
        editor.binding.textMessage.setText("  ")
        assertFalse(editor.postMenuItem!!.isEnabled)
        editor.binding.textMessage.setText("Hello from the editor")
        shadowOf(editor).clickMenuItem(CreateTimelineItemActivity.POST_ITEM)
        waitFor("the stored post") { editor.isFinishing && backend.timelineItems.values.any { it.authorId == ada.id && it.message == "Hello from the editor" } }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(timeline()!!.refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the listed post") {
            timeline()!!.list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.body_text)?.text?.toString() == "Hello from the editor"
        }
    }
}

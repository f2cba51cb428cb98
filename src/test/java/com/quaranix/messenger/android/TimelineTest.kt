package com.quaranix.messenger.android

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.reactions2.TimelineFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home screen's timeline tab against the backend stand-in: its items page on scroll and refresh; an item is liked and unliked from the list. */
@RunWith(RobolectricTestRunner::class)
class TimelineTest : StandInTest() {
    /** Signs Ada in (the tenant gives her the personal timeline) and opens the home screen's timeline tab. */
    private fun timeline(): RecyclerView {
        SignedIn.signIn(backend, ada.email, "secret")
        val session = (RuntimeEnvironment.getApplication() as CoyoApplication).sessionStore.store
        session.getBoolean("personalized_dashboard_enabled", false).set(true)
        session.getStringSet("global_permissions", emptySet()).set(setOf("ACCESS_PERSONAL_TIMELINE", "ENGAGE_TIMELINE_ENABLED"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 105
        waitFor("timeline tab") { home.activeFragment is TimelineFragment && home.activeFragment.isVisible }
        return (home.activeFragment as TimelineFragment).list
    }

    private fun RecyclerView.text(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    @Test(timeout = 120_000)
    fun itemsListPageOnScrollAndRefresh() {
        repeat(15) { backend.addTimelineItem(grace.id, "Post $it") }
        val list = timeline()
        waitFor("first page") { list.text(0, R.id.body_text) == "Post 14" }
        waitFor("next page") { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 15 }

        backend.addTimelineItem(ada.id, "Breaking news")
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("refreshed list") { list.scrollToPosition(0); list.text(0, R.id.body_text) == "Breaking news" }
    }

    @Test(timeout = 120_000)
    fun itemIsLikedAndUnlikedFromTheList() {
        val post = backend.addTimelineItem(grace.id, "Welcome aboard")
        val list = timeline()
        waitFor("the item") { list.text(0, R.id.author) == "Grace Hopper" }
        list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.likeButton).performClick()
        waitFor("like") { ada.id in backend.likes[post.id].orEmpty() && list.text(0, R.id.likeCount) == "1" }
        list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.likeButton).performClick()
        waitFor("unlike") { backend.likes[post.id].isNullOrEmpty() && list.text(0, R.id.likeCount) == "0" }
    }
}

package com.quaranix.messenger.android

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed2.FeedHostFragment
import app.reactions2.TimelineFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import timelinedetails.TimelineEventFragment
import timelinedetails.TimelineStoryFragment
import timelinedetails.TimelineWikiFragment

/** The home screen's timeline tab against the backend stand-in: its items page on scroll and refresh, open, and are liked and unliked from the list; the news feed tab. */
@RunWith(RobolectricTestRunner::class)
class TimelineTest : StandInTest() {
    /** Signs Ada in (the tenant gives her the personal timeline) and opens the home screen's timeline tab. */
    private fun timeline(): RecyclerView {
        backend.settings["personalizedDashboardEnabled"] = true
        backend.globalPermissions += listOf("ACCESS_PERSONAL_TIMELINE", "ENGAGE_TIMELINE_ENABLED")
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 105
        // The list is read only once the timeline fragment is both active and visible; reading it
        // earlier could hit another tab's fragment.
        waitFor("timeline tab") { home.activeFragment is TimelineFragment && home.activeFragment.isVisible }
        return (home.activeFragment as TimelineFragment).list
    }

    /**
     * Gives null while no view holder is bound at that position, so `waitFor` conditions stay
     * false until the row has been laid out.
     */
    private fun RecyclerView.text(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    @Test(timeout = 120_000)
    fun itemsListPageOnScrollAndRefresh() {
        repeat(15) { backend.addTimelineItem(grace.id, "Post $it") }
        val list = timeline()
        waitFor("first page") { list.text(0, R.id.body_text) == "Post 14" }
        // The wait scrolls to the last row on every poll until the adapter holds all 15 items,
        // which takes the second page.
        waitFor("next page") { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 15 }

        backend.addTimelineItem(ada.id, "Breaking news")
        // Calls the SwipeRefreshLayout's private listener directly, as a swipe would. This relies
        // on the list's parent being that layout; otherwise the cast fails.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list scrolls back to the top on each poll so that row 0 is bound and can be read.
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
        // The second click sends DELETE, which empties the set. `isNullOrEmpty` covers both the
        // emptied set and a set that was never made.
        waitFor("unlike") { backend.likes[post.id].isNullOrEmpty() && list.text(0, R.id.likeCount) == "0" }
    }

    @Test(timeout = 120_000)
    fun tappedItemsOpenTheirDetailsByType() {
        val kinds = listOf("wiki" to TimelineWikiFragment::class.java, "event" to TimelineEventFragment::class.java, "story-post" to TimelineStoryFragment::class.java)
        val items = kinds.map { (type, _) -> backend.addTimelineItem(grace.id, "A $type").copy(type = type).also { backend.timelineItems[it.id] = it } }
        val list = timeline()
        // Waiting for row 2 means all three rows are bound.
        waitFor("the items") { list.text(2, R.id.body_text) == "A wiki" }
        kinds.forEachIndexed { i, (_, kind) ->
            list.findViewHolderForAdapterPosition(2 - i)!!.itemView.performClick()
            // Takes the intent that the click started from the application's shadow, so each pass
            // sees only its own click.
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(items[i].id, opened.getStringExtra("timelineItemId"))
            val details = Robolectric.buildActivity(TimelineDetailsActivity::class.java, opened).setup().get()
            waitFor(kind.simpleName) { kind.isInstance(details.supportFragmentManager.findFragmentById(R.id.contentView)) }
            // A reload, as after a like or a comment, shows the item again in place of the first.
            val shown = details.viewModel.state.value
            details.viewModel.loadTimelineItem()
            // The check is on identity: the reload counts as done once the view model holds a new
            // state object.
            waitFor("${kind.simpleName} reloaded") { details.viewModel.state.value !== shown }
            // Commits any pending fragment replacement before counting the fragments in
            // `contentView`.
            details.supportFragmentManager.executePendingTransactions()
            assertEquals(1, details.supportFragmentManager.fragments.count { it.id == R.id.contentView })
        }
    }

    /** Signs Ada in without the personal dashboard and opens home, whose first tab is then the news feed, once its tabs are in. */
    private fun newsFeed(): ActivityController<HomeActivity> {
        // Without `personalizedDashboardEnabled`, home's first tab is the feed host rather than
        // the timeline.
        backend.globalPermissions += listOf("ACCESS_NEWS", "ACCESS_PAGES", "ACCESS_PERSONAL_TIMELINE", "ENGAGE_TIMELINE_ENABLED")
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The feed tabs arrive asynchronously; later helpers rely on this key order, timeline
        // first and blog second.
        waitFor("the tabs") { feeds(home.get()).feedsTabAdapter.items.map { it.key } == listOf("timeline", "blog") }
        return home
    }

    /**
     * Throws ClassCastException if home's active fragment is not the feed host.
     */
    private fun feeds(home: HomeActivity) = (home.activeFragment as FeedHostFragment).feedsFragment

    /** The news tab's list of home's news feed, once it lists [count] articles. */
    private fun news(home: HomeActivity, count: Int): RecyclerView {
        val feeds = feeds(home)
        // Index 1 is the "blog" tab, by the order that `newsFeed()` waits for.
        feeds.binding.viewPager.currentItem = 1
        // The list is looked up again on each call because the news fragment and its binding may
        // not exist yet.
        fun list() = allFragments(feeds.childFragmentManager).filterIsInstance<app.feed2.NewsFragment>().firstOrNull()?.binding?.recyclerView
        waitFor("the news") { list()?.adapter?.itemCount == count }
        return list()!!
    }

    /** Without the personal dashboard, home's first tab is the news feed: its timeline and news tabs list the stand-in's items. */
    @Test(timeout = 120_000)
    fun homeNewsFeedListsTheTimelineAndTheNews() {
        backend.addTimelineItem(grace.id, "Hello all")
        backend.addBlogArticle("page-1", "blog-1", grace.id, "Quarterly results")
        val home = newsFeed().get()
        waitFor("the timeline") { allFragments(feeds(home).childFragmentManager).filterIsInstance<TimelineFragment>().firstOrNull()?.list?.text(0, R.id.body_text) == "Hello all" }
        news(home, 1)
    }

    /** With more than one tab, home's app bar stops lifting on scroll and sets its outline aside once the tabs load. */
    @Test(timeout = 120_000)
    fun homeAppBarStaysFlatWithSeveralNewsFeedTabs() {
        val home = newsFeed().get()
        // Both the lift-on-scroll flag and the outline are polled, since they change only after
        // the tabs load.
        waitFor("the app bar") { !home.binding.appBarLayout.isLiftOnScroll && home.binding.appBarLayout.outlineProvider == null }
        assertTrue(feeds(home).backgroundAppbar != null)
    }

    @Test(timeout = 120_000)
    fun homeIsPausedAndResumedWithTheNewsFeedShown() {
        val home = newsFeed()
        home.pause().resume()
        assertTrue(feeds(home.get()).isResumed)
    }

    @Test(timeout = 120_000)
    fun articleOfHomesNewsTabOpensWithItsTitle() {
        backend.addBlogArticle("page-1", "blog-1", grace.id, "Quarterly results")
        val home = newsFeed().get()
        // Waits until the row is laid out as a child view before clicking its item layout.
        news(home, 1).apply { waitFor("the row") { childCount == 1 } }.getChildAt(0).findViewById<android.view.View>(R.id.news_item_layout)!!.performClick()
        val article = Robolectric.buildActivity(BlogArticlesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // `single()` fails unless the article screen holds exactly one fragment.
        val page = article.supportFragmentManager.fragments.single() as app.feed2.BaseMessageLoader
        waitFor("the article's title") { page.binding.articleTitle.text.toString() == "Quarterly results" }
    }
}

/*
 * Checks the events and pages screens end to end against the in-process backend. Each test adds
 * events or pages, signs Ada in, builds the activity with the extras its caller passes, and polls
 * until view models, bound views or the backend's records agree. Taps go through the real buttons.
 * The test reads back the backend's own state, answers or subscribers, as well as the button, so
 * both directions of each toggle are checked. Robolectric only records the activities a screen
 * starts, so the test reads each recorded intent and builds the next screen from it itself.
 */
package com.quaranix.messenger.android

import android.content.Intent
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.events.EventListActivity
import com.quaranix.messenger.android.io.model.EventStatus
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.page.PagesListFragment
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity
import cybetor.CybeTorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The events list and an event's details with attend and withdraw; a page's details with follow and unfollow, and the page subscriptions. */
@RunWith(RobolectricTestRunner::class)
class EventsAndPagesTest : StandInTest() {
    /**
     * The expected labels are read from the application's string resources, so they match whatever
     * the screens show from the same resources.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test(timeout = 120_000)
    fun eventsListAndDetailsWithAttendAndWithdraw() {
        // The arguments after the host are start, place, end and description, as the details
        // checks read them back; 18:00 to 22:00 UTC is expected as 6:00 to 10:00 PM.
        val party = backend.addEvent("Summer party", grace.id, "2027-07-02T18:00:00Z", "Rooftop", "2027-07-02T22:00:00Z", "Drinks and music")
        backend.addEvent("Kick-off", grace.id, "2027-01-10T09:00:00Z")
        SignedIn.signIn(backend, ada.email, "secret")
        // As the dashboard's events widget opens the list.
        val list = Robolectric.buildActivity(EventListActivity::class.java,
            Intent(app, EventListActivity::class.java).putExtra("showEventsInviteList", false)).setup().get()
        // Kick-off, on 10 January, is added second but expected first, so the list is expected in
        // start-time order, not the order the events were added.
        waitFor("events") { list.viewModel.events.value.map { it.name } == listOf("Kick-off", "Summer party") }

        // A row opens the event (EventListScreen's row click).
        val details = Robolectric.buildActivity(EventDetailsActivity::class.java,
            Intent(app, EventDetailsActivity::class.java).putExtra("eventId", party.id)).setup().get()
        val attend = details.binding.attendButton
        // Waiting on both the title and the attend label means the event and Ada's answer are
        // bound before the date, place, host and description are read.
        waitFor("event") { details.binding.eventTitle.text == "Summer party" && attend.text == app.getString(R.string.event_attend) }
        // The event's start to its end in its time zone (UTC here), its place, host and description.
        assertEquals(listOf("July 2, 2027, 6:00\u2009\u2013\u200910:00\u202fPM", "Rooftop", "Hosted by Grace Hopper", "Drinks and music"),
            with(details.binding) { listOf(eventDate, eventPlace, eventHost, eventDescription).map { it.text.toString() } })
        attend.performClick()
        // isEnabled is awaited too, so the second tap lands on an enabled button.
        waitFor("attending") { attend.text == app.getString(R.string.event_attending) && attend.isEnabled }
        // party is the backend's own record, so the answer is read where the server keeps it.
        assertEquals("ATTENDING", party.answers[ada.id])
        attend.performClick()
        waitFor("withdrawn") { attend.text == app.getString(R.string.event_attend) }
        // A second tap on the same button withdraws: the answer goes back to PENDING rather than
        // being removed.
        assertEquals(EventStatus.PENDING.name, party.answers[ada.id])
    }

    @Test(timeout = 120_000)
    fun pageSubscriptionsListAndPageDetailsFollowAndUnfollow() {
        val news = backend.addPage("Company news")
        // Ada subscribes to Travel before signing in, so Travel starts followed and Company news
        // unfollowed; the second argument is the title the details toolbar is expected to show.
        val travel = backend.addPage("Travel", "Trips and tickets").apply { subscribers += ada.id }
        SignedIn.signIn(backend, ada.email, "secret")
        // As the dashboard's pages widget opens the subscriptions with all pages first.
        val screen = Robolectric.buildActivity(PageSubscriptionActivity::class.java,
            Intent(app, PageSubscriptionActivity::class.java).putExtra("show_all_pages_first", true)).setup().get()
        // The tabs name their lists, in the pager's order.
        val tabs = screen.requireViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        // The subscribed tab is expected first even with show_all_pages_first set.
        assertEquals(listOf(app.getString(R.string.page_subscriptions__tab_subscribed), app.getString(R.string.page_subscriptions__tab_all)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        lateinit var list: RecyclerView
        // Each PagesListFragment is told apart by its ARG_PAGE_LOCAL_TYPE argument. The one marked
        // ALL is taken once its view exists, and its single RecyclerView becomes list. The poll
        // ends when the attached rows' page_name texts are exactly the two pages, in that order.
        waitFor("all pages") {
            val all = screen.supportFragmentManager.fragments.filterIsInstance<PagesListFragment>()
                .firstOrNull { it.arguments?.getString(PagesListFragment.ARG_PAGE_LOCAL_TYPE) == "ALL" && it.view != null }
            all?.let { list = views(it.requireView()).filterIsInstance<RecyclerView>().single() }
            all != null && (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.page_name)?.text?.toString() } == listOf("Company news", "Travel")
        }
        // Looks among attached rows only; first throws if no attached row has that name.
        fun row(name: String) = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.page_name)?.text == name }
        // The change is checked on the backend's subscriber set, not on the button.
        row("Company news").findViewById<android.view.View>(R.id.follow_button)!!.performClick()
        waitFor("follow") { ada.id in news.subscribers }

        // A row opens the page's details, whose info tab has the follow button.
        row("Travel").performClick()
        val opened = shadowOf(screen).nextStartedActivity
        // The click only records the intent; it is checked to name the page details activity
        // before that activity is built from it.
        assertEquals(CybeTorActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(CybeTorActivity::class.java, opened).setup().get()
        lateinit var info: CybeTorFragment
        // Found through allFragments on the details screen's fragment manager once the tab's
        // fragment exists; info holds it for the steps after.
        waitFor("info tab") { allFragments(details.supportFragmentManager).filterIsInstance<CybeTorFragment>().firstOrNull()?.also { info = it } != null }
        // The page shows followed; its follow button unfollows it.
        waitFor("page") { info.viewModel.pageState.value?.subscribed == true && details.binding.toolbar.title == "Trips and tickets" }
        // The page started followed, so this tap on the toggle unfollows it.
        info.binding.followButton.performClick()
        // Both sides are checked: Ada is gone from Travel's subscribers and the view model's state
        // reads unfollowed.
        waitFor("unfollow") { ada.id !in travel.subscribers && info.viewModel.pageState.value?.subscribed == false }
        details.binding.backButton.performClick() // ActivityClickListener kind 0
        // isFinishing is true once finish() has been called on the details screen.
        assertTrue(details.isFinishing)
        // The subscriptions' add button searches the pages (PageSubscriptionClickListener kind 1).
        screen.findViewById<android.view.View>(R.id.action_button)!!.performClick()
        val search = shadowOf(screen).nextStartedActivity
        assertEquals(com.quaranix.messenger.android.feature.search.SearchActivity::class.java.name, search.component!!.className)
        // The extra is read as a Serializable and compared with the enum constant PAGE.
        assertEquals(com.quaranix.messenger.android.feature.search.SearchDomain.PAGE, search.getSerializableExtra("searchDomain"))
    }

    /** Pulling the pages list down fetches it again: a page added since shows, and the spinner stops. */
    @Test(timeout = 120_000)
    fun pullingThePagesListFetchesItAgain() {
        backend.addPage("Company news")
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(PageSubscriptionActivity::class.java,
            Intent(app, PageSubscriptionActivity::class.java).putExtra("show_all_pages_first", true)).setup().get()
        lateinit var all: PagesListFragment
        waitFor("all pages") {
            screen.supportFragmentManager.fragments.filterIsInstance<PagesListFragment>()
                .firstOrNull { it.arguments?.getString(PagesListFragment.ARG_PAGE_LOCAL_TYPE) == "ALL" && it.view != null }?.also { all = it } != null
        }
        // The RecyclerView's parent is cast to SwipeRefreshLayout, so the list must sit directly
        // inside it.
        val list = views(all.requireView()).filterIsInstance<RecyclerView>().single()
        val refresh = list.parent as SwipeRefreshLayout
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.page_name)?.text?.toString() }
        // Waiting for the spinner to stop as well means the first load has ended before the new
        // page is added.
        waitFor("first load") { names() == listOf("Company news") && !refresh.isRefreshing }
        // Added after the first load, so only a new fetch can show it; the next line reads
        // SwipeRefreshLayout's private mListener and calls it, as a pull-down would.
        backend.addPage("Travel")
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both pages, in order, with the spinner stopped: the refresh fetched the list again and
        // cleared its refreshing state.
        waitFor("refreshed list") { names() == listOf("Company news", "Travel") && !refresh.isRefreshing }
    }
}

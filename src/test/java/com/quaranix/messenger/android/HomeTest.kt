/*
 * Opens the home screen under Robolectric with a fresh BackendStandIn per test and checks its
 * bottom navigation, back handling, intent extras, the dashboard's sections and the chats badge.
 * home() writes tenant settings and permissions to the backend before sign-in and only then builds
 * the activity, so they are in place when it loads. The dashboard is drawn with Compose, so
 * texts() and tap() walk the semantics nodes of every Compose root under the fragment's view.
 * Activities the screen starts are not run; the tests read them back from Robolectric's shadow of
 * the home activity.
 */
package com.quaranix.messenger.android

import android.content.Intent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.events.EventListActivity
import app.channels.ChannelsFragment
import app.dashboard.DashboardFragment
import app.data.NewsItem
import app.feed2.HomeContactsListFragment
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen after sign-in, against the backend stand-in: its tabs, the dashboard and the badges. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    /**
     * Cast to the app's own application class so the badge test can reach modelSyncer.
     */
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @After
    fun stop() = endTest(backend)

    /** Signs Ada in (the tenant turns the personal dashboard on, the stories when [stories], and grants [permissions]) and opens the home screen. */
    private fun home(vararg permissions: String, stories: Boolean = false): HomeActivity {
        backend.settings["personalizedDashboardEnabled"] = true
        backend.settings["engageStoriesEnabled"] = stories
        // Permissions are added to the global set, so a test that needs events passes
        // ACCESS_EVENTS.
        backend.globalPermissions += permissions
        SignedIn.signIn(backend, ada.email, "secret")
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @Test(timeout = 120_000)
    fun homeOpensWithItsTabsThatSwitchAndGoBack() {
        val home = home()
        val menu = home.binding.navView.menu
        // The dashboard, chats, colleagues (the stand-in's users may list them) and the menu.
        assertEquals(listOf(106, 101, 103, 104), (0 until menu.size()).map { menu.getItem(it).itemId })
        // Checks that the fragment is both active and visible, since switching hides the other
        // tabs instead of removing them.
        waitFor("dashboard") { home.activeFragment is DashboardFragment && home.activeFragment.isVisible }

        // Setting selectedItemId takes the same path as tapping the item.
        home.binding.navView.selectedItemId = 103
        waitFor("colleagues tab") { home.activeFragment is HomeContactsListFragment && home.activeFragment.isVisible }
        // After the switch the first tab's fragment is still there, but hidden.
        assertTrue(home.tabs.first().fragment!!.isHidden)

        // Back from another tab returns to the dashboard; back from the dashboard finishes the
        // activity.
        home.onBackPressed()
        waitFor("dashboard again") { home.activeFragment is DashboardFragment && home.activeFragment.isVisible }
        assertEquals(106, home.binding.navView.selectedItemId)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test(timeout = 120_000)
    fun intentNamesTheTabToShow() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The tab extra is an index: 1 selects the chats tab, whose menu id is 101.
        val intent = Intent(app, HomeActivity::class.java).putExtra("key_tab_to_select", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        waitFor("chats tab") { home.activeFragment is ChannelsFragment && home.activeFragment.isVisible }
        assertEquals(101, home.binding.navView.selectedItemId)
    }

    @Test(timeout = 120_000)
    fun dashboardShowsTheSectionsAndHeroTeaserOfTheServer() {
        // The order of dashboardOrder is the order the sections must show in, and the hero
        // teaser's settingsId keys its teasers.
        backend.dashboardOrder += BackendStandIn.DashboardSection("hero-teaser", "heroTeaser", "Spotlight", settingsId = "topic-1")
        backend.dashboardOrder += BackendStandIn.DashboardSection("trending-articles", "trending", "Trending now")
        backend.heroTeasers["topic-1"] = listOf("Summer party on Friday")
        val dashboard = home().activeFragment as DashboardFragment
        // The titles come from the server's sections, not from built-in labels.
        waitFor("sections") { dashboard.viewModel.dashboardOrderState.value.map { it.title } == listOf("Spotlight", "Trending now") }
        waitFor("hero teaser") { dashboard.menuModel.heroTeaserState.value?.teasers?.map { it.headline } == listOf("Summer party on Friday") }
    }

    @Test(timeout = 120_000)
    fun notificationExtrasOpenTheArticleThatTheyName() {
        SignedIn.signIn(backend, ada.email, "secret")
        val news = NewsItem("article-1", title = "Canteen menu")
        // With fromNotification set, the home screen passes the news item straight on to the
        // article screen when it starts.
        val intent = Intent(app, HomeActivity::class.java).putExtra("fromNotification", true).putExtra("newsItem", news)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(BlogArticlesActivity::class.java.name, opened.component?.className)
        // The item must come through the extra equal to the one sent.
        assertEquals(news, opened.getSerializableExtra("newsItem"))
        assertTrue(opened.getBooleanExtra("fromNotification", false))
    }

    /** The texts of the dashboard's Compose nodes, once the main looper ran a frame's time. */
    private fun texts(dashboard: DashboardFragment): List<String> {
        // Advances 50 ms first, so the latest state is composed before the nodes are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        return views(dashboard.requireView()).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .map { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text } }
    }

    @Test(timeout = 120_000)
    fun dashboardListsRecentTrendingAndFeaturedContentThatOpens() {
        backend.dashboardOrder += BackendStandIn.DashboardSection("recent-content", "recentContent", "Recent content")
        backend.dashboardOrder += BackendStandIn.DashboardSection("trending-articles", "trending", "Trending now")
        backend.dashboardOrder += BackendStandIn.DashboardSection("news", "news", "News")
        val article = backend.addBlogArticle("page-1", "blog-1", ada.id, "Quarterly results")
        val story = backend.addTimelineItem(ada.id, "Our new office")
        backend.featuredPostIds += story.id
        val home = home(stories = true)
        val dashboard = home.activeFragment as DashboardFragment
        // The article is both recent and trending; none of the three sections has a "See all".
        waitFor("the sections' items") { texts(dashboard).let { it.count { text -> text == "Quarterly results" } == 2 && "Our new office" in it } }
        assertTrue("See all" !in texts(dashboard))
        // tap() returns the click action's result and false when no node shows the text, so
        // asserting it also checks that the node was found.
        assertTrue(tap(dashboard, "Quarterly results"))
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(BlogArticlesActivity::class.java.name, opened.component?.className)
        assertEquals(article.id, (opened.getSerializableExtra("newsItem") as NewsItem).id)
        assertTrue(tap(dashboard, "Our new office"))
        // A story opens by its timeline item id, the same extra the details screen reads.
        assertEquals(story.id, shadowOf(home).nextStartedActivity.getStringExtra("timelineItemId"))
    }

    /** Taps the dashboard's Compose node that shows [text]; false while none shows it. */
    private fun tap(dashboard: DashboardFragment, text: String): Boolean =
        views(dashboard.requireView()).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .firstOrNull { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text } == text }
            ?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } ?: false

    @Test(timeout = 120_000)
    fun dashboardEventOpensItsDetailsAndSeeAllTheList() {
        backend.dashboardOrder += BackendStandIn.DashboardSection("upcoming-events", "upcomingEvents", "Upcoming events")
        val party = backend.addEvent("Summer party", ada.id, "2026-07-01T18:00:00Z")
        // The events section is reached with the ACCESS_EVENTS permission granted.
        val home = home("ACCESS_EVENTS")
        val dashboard = home.activeFragment as DashboardFragment
        // Each poll idles the looper and then tries the tap, so the wait ends with the row already
        // tapped.
        waitFor("event row") { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); tap(dashboard, "Summer party") }
        val details = shadowOf(home).nextStartedActivity
        assertEquals(EventDetailsActivity::class.java.name, details.component?.className)
        assertEquals(party.id, details.getStringExtra("eventId"))
        // The section's See all opens the full event list.
        assertTrue(tap(dashboard, "See all"))
        assertEquals(EventListActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test(timeout = 120_000)
    fun chatsTabBadgeCountsTheUnreadMessages() {
        val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")
        // A single chat between ada and grace in which both messages are grace's, so the badge is
        // expected to read 2.
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Lunch at noon?")
        backend.addChatMessage(chat.id, grace.id, "At the usual place")
        val home = home()
        // Forces a sync and blocks until it ends, so the messages are in the local model before
        // the badge is read.
        app.modelSyncer.sync().blockingGet()
        waitFor("badge") { home.binding.navView.getBadge(101)?.number == 2 }
    }
}

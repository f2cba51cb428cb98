/*
 * Checks how the app routes a link of its own domain. open() signs Ada in, starts the home screen
 * and drains what it started. It then hands the link to MainActivity as an ACTION_VIEW intent.
 * MainActivity forwards the link to home, which the test delivers to the running instance with
 * newIntent, and the first activity home then starts is the result. Each test asserts that
 * activity's class and the extras that carry the link's ids; for a path that matches no screen, it
 * asserts a browser view intent with the user's id and token.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.net.Uri
import app.data.NewsItem
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A link of the app's domain handed to the launcher activity while the app runs: a profile, a
 * timeline item or comms post, a page, a community, an event, a wiki article and a blog article open on their screens; any other link opens in the browser signed in with the
 * user's token.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : StandInTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens [path] of the app's domain as a browser would hand it on; returns the screen the home screen opens for it. */
    private fun open(path: String): Intent {
        SignedIn.signIn(backend, ada.email, "secret")
        // Home is started before the link arrives, so a running home screen handles the link.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Drains whatever home started by itself, so the next started activity read below can only
        // come from the link.
        while (shadowOf(home.get()).nextStartedActivity != null) Unit
        val link = Uri.parse("https://${Uri.parse(backend.domain).host}/$path")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link, app, MainActivity::class.java)).setup().get()
        var next: Intent? = null
        // MainActivity does not open the target itself; it passes the link on to home.
        waitFor("home") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(HomeActivity::class.java.name, next!!.component?.className)
        home.newIntent(next) // the running home screen (singleTask) takes it
        var opened: Intent? = null
        // Home's answer to the new intent is the screen the link resolves to.
        waitFor("the link's screen") { opened = shadowOf(home.get()).nextStartedActivity; opened != null }
        return opened!!
    }

    @Test(timeout = 120_000)
    fun profileLinkOpensTheUsersTimeline() {
        val opened = open("profile/${grace.id}")
        // A profile/{id} link carries the id on as contactId.
        assertEquals(ContactDetailsActivity::class.java.name to grace.id, opened.component?.className to opened.getStringExtra("contactId"))
    }

    @Test(timeout = 120_000)
    fun timelineItemLinkOpensThePost() = linkOpensThePost("timeline/item/")

    @Test(timeout = 120_000)
    fun commsPostLinkOpensThePost() = linkOpensThePost("comms/posts/")

    private fun linkOpensThePost(pathBeforeId: String) {
        val post = backend.addTimelineItem(grace.id, "Welcome aboard")
        val opened = open(pathBeforeId + post.id)
        assertEquals(TimelineDetailsActivity::class.java.name to post.id, opened.component?.className to opened.getStringExtra("timelineItemId"))
    }

    @Test(timeout = 120_000)
    fun pageLinkOpensThePage() {
        val page = backend.addPage("Travel")
        val opened = open("pages/${page.id}")
        // Pages and communities both carry their id in a senderId extra.
        assertEquals(CybeTorActivity::class.java.name to page.id, opened.component?.className to opened.getStringExtra("senderId"))
    }

    @Test(timeout = 120_000)
    fun communityLinkOpensTheCommunity() {
        val kitchen = backend.addCommunity("Kitchen", grace.id)
        val opened = open("workspaces/${kitchen.id}")
        assertEquals(CommunityDetailsActivity::class.java.name to kitchen.id, opened.component?.className to opened.getStringExtra("senderId"))
    }

    @Test(timeout = 120_000)
    fun eventLinkOpensTheEvent() {
        val opened = open("events/summer-party")
        assertEquals(EventDetailsActivity::class.java.name to "summer-party", opened.component?.className to opened.getStringExtra("eventId"))
    }

    @Test(timeout = 120_000)
    fun wikiArticleLinkOpensTheArticle() {
        val opened = open("pages/travel/apps/wiki/handbook/list/view/visas?lang=en")
        assertEquals(WikiAppActivity::class.java.name, opened.component?.className)
        // For pages/travel/apps/wiki/handbook/list/view/visas, the last segment becomes the
        // clicked article (visas), the segment after wiki becomes the app (handbook), and the one
        // after pages becomes the sender (travel); the lang query changes none of them.
        assertEquals(listOf("visas", "handbook", "travel"), listOf("wikiAppClickedWikiId", "wikiAppId", "senderId").map(opened::getStringExtra))
    }

    @Test(timeout = 120_000)
    fun blogArticleLinkOpensTheArticle() {
        val opened = open("workspaces/kitchen/apps/blog/news/view/new-menu")
        assertEquals(BlogArticlesActivity::class.java.name, opened.component?.className)
        // getSerializableExtra(String) is deprecated on newer Android APIs, hence the suppression;
        // workspaces/kitchen/apps/blog/news/view/new-menu maps to article new-menu, app news and
        // sender kitchen.
        @Suppress("DEPRECATION")
        assertEquals(NewsItem("new-menu", "news", "kitchen"), opened.getSerializableExtra("newsItem"))
    }

    @Test(timeout = 120_000)
    fun otherLinkOfTheDomainOpensSignedInWithTheUsersToken() {
        // A path that matches none of the screens above falls back to the browser.
        val opened = open("web/reports/q3")
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(ada.id, opened.data!!.getQueryParameter("userId"))
        // The token is only checked to start with the user's id and a dot; the rest of it is not
        // fixed.
        assertTrue(opened.data!!.getQueryParameter("secret")!!.startsWith("${ada.id}."))
    }
}

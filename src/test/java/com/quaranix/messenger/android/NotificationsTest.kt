/*
 * Runs the notification screens against the backend. Tests cover the list's rows and read state,
 * the target a tapped row opens, a load that fails, the Compose settings switch, and a push
 * payload handed to MainActivity. The class has its own waitFor, which advances the main looper in
 * 50 ms steps because the Compose screens draw on frames. openedByTapping is shared by the tests
 * that tap a row and check the screen it starts.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.state.ToggleableState
import app.data.NewsItem
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import java.time.Duration
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notifications against the backend stand-in: their list, a tapped one, their settings, and a push that opens its screen. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @After
    fun stop() = endTest(backend)

    /**
     * Polls the condition for up to 30 s of wall time. Each turn advances the main looper by 50 ms
     * of simulated time and sleeps 20 ms so that background work can progress, and it throws an
     * IllegalStateException saying "no what" once the time is up.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // Compose draws on frames
            Thread.sleep(20)
        }
    }

    @Test(timeout = 120_000)
    fun listShowsTheNotificationsAndMarksThemSeen() {
        val note = backend.addNotification(ada.id, "NOTIFICATION.COMMENT", "comment", excerpt = "Grace commented on your post")
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        fun row() = views(screen.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == note.excerpt }
        waitFor("row") { row() != null }
        // Showing the list marks the notification seen at the backend.
        waitFor("seen") { note.seen }
        // The row stays bold after being seen; a missing typeface counts as style 0 and fails the
        // check.
        assertEquals(Typeface.BOLD, row()!!.typeface?.style ?: 0)
    }

    @Test(timeout = 120_000)
    fun listLoadsOncePerOpenAndKeepsItsRows() {
        (1..3).forEach { backend.addNotification(ada.id, "NOTIFICATION.COMMENT", "comment", excerpt = "Note $it", targetId = "post-$it", targetName = "timeline-item") }
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        fun rows() = views(screen.window.decorView).filterIsInstance<TextView>().filter { it.text.startsWith("Note ") }
        waitFor("rows") { rows().size == 3 }
        rows().first().performClick() // the read notification is stored again: the list reloads once
        waitFor("opened item") { shadowOf(screen).nextStartedActivity != null }
        // The served count is sampled 3 s after the tap and again 3 s later; if the list kept
        // reloading, the second count would be higher.
        val later = System.currentTimeMillis() + 3_000
        waitFor("3 s") { System.currentTimeMillis() > later }
        val fetched = backend.served["GET /web/notifications"]
        waitFor("3 s more") { System.currentTimeMillis() > later + 3_000 }
        // A page stored again invalidated the list, whose end fetched it again without end, its rows blank meanwhile.
        assertEquals(fetched, backend.served["GET /web/notifications"])
        // All three rows are still shown after the reload.
        assertEquals(3, rows().size)
    }

    /** Signs Ada in, opens her notifications and taps the row of [note]; returns the screen that it opens. */
    private fun openedByTapping(note: BackendStandIn.Notification): Intent {
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        fun row() = views(screen.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == note.excerpt }
        waitFor("row") { row() != null }
        row()!!.performClick()
        var opened: Intent? = null
        waitFor("opened screen") { opened = shadowOf(screen).nextStartedActivity; opened != null }
        return opened!!
    }

    @Test(timeout = 120_000)
    fun tappedRowIsReadAndOpensItsItem() {
        val note = backend.addNotification(ada.id, "NOTIFICATION.COMMENT", "comment", excerpt = "Grace commented", targetId = "post-1", targetName = "timeline-item")
        val opened = openedByTapping(note)
        // A comment on a timeline item opens the item's details with its id as timelineItemId, and
        // the backend records the tap as a click.
        assertEquals(TimelineDetailsActivity::class.java.name, opened.component?.className)
        assertEquals("post-1", opened.getStringExtra("timelineItemId"))
        assertTrue(note.clicked)
    }

    @Test(timeout = 120_000)
    fun newsNotificationOpensItsArticle() {
        val article = backend.addBlogArticle("page-1", "blog-1", ada.id, "Quarterly results are in")
        // A blog-article notification opens the article screen with its NewsItem and the
        // fromNotification flag set.
        val opened = openedByTapping(backend.addNotification(ada.id, "NOTIFICATION.BLOG_ARTICLE", "blog", excerpt = "New article", targetId = article.id, targetName = "blog-article"))
        assertEquals(BlogArticlesActivity::class.java.name, opened.component?.className)
        assertEquals(article.id, opened.getSerializableExtra("newsItem", NewsItem::class.java)!!.id)
        assertTrue(opened.getBooleanExtra("fromNotification", false))
    }

    @Test(timeout = 120_000)
    fun failedLoadShowsItsMessage() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The backend is closed before the screen is built, so the first load fails.
        backend.close() // the server is gone
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitFor("the error's message") {
            // The message is looked for from the root view, so text outside the content view
            // counts as well.
            views(screen.window.decorView.rootView).filterIsInstance<TextView>().any { it.text == "The notifications could not be loaded" }
        }
    }

    @Test(timeout = 120_000)
    fun settingsSwitchIsStored() {
        // The added group "task" is what the settings screen lists a switch for.
        backend.notificationGroups += "task"
        SignedIn.signIn(backend, ada.email, "secret")
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // Robolectric draws no frames, and Compose measures (and so composes a list's rows) when it draws: measure as a test does
        fun switch() = views(screen.window.decorView).filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.firstOrNull { SemanticsProperties.ToggleableState in it.config }
        waitFor("switch") { switch() != null }
        // The switch starts On.
        assertEquals(ToggleableState.On, switch()!!.config[SemanticsProperties.ToggleableState])
        // The switch's OnClick semantics action is called directly, because no view tap reaches a
        // Compose node.
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The stored setting is keyed by group and channel, so turning the switch off stores false
        // for the pair "task" and "PUSH".
        waitFor("stored setting") { backend.notificationSettings[ada.id]?.get("task" to "PUSH") == false }
    }

    @Test(timeout = 120_000)
    fun pushPayloadOpensItsScreen() {
        SignedIn.signIn(backend, ada.email, "secret")
        // A comment-created event on a blog article, given as the payload extra to MainActivity,
        // must lead to the article screen.
        val payload = """{"eventType":"comment-created","target":{"name":"blog-article","params":{"id":"article-1","appId":"blog-1","senderId":"page-1"}}}"""
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("payload", payload)).setup().get()
        var opened: Intent? = null
        waitFor("opened screen") { opened = shadowOf(main).nextStartedActivity; opened != null }
        assertEquals(BlogArticlesActivity::class.java.name, opened!!.component?.className)
    }
}

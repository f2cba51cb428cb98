/*
 * Two tests on the home screen's chat tab. The first fills Grace's chat with two messages and then
 * has Ada write in Linus's chat, syncs, and checks the order of the rows and their unread counts.
 * The second adds three chats with no messages and expands the toolbar's search. It types queries
 * and checks that the list narrows, then empties, and returns to all three once the search
 * collapses. It also checks that the bottom navigation hides while searching and shows again
 * afterwards.
 */
package com.quaranix.messenger.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.channels.ChannelsFragment
import backend.BackendStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat tab lists the chat with the newest message first, with the count of its unread messages; its search filters it by name. */
@RunWith(RobolectricTestRunner::class)
class ChatListRulesTest : StandInTest() {
    private val linus = backend.addUser("Linus", "Torvalds", "linus@intranet.test")

    @Test(timeout = 120_000)
    fun newestChatComesFirstWithItsUnreadCount() {
        val withLinus = backend.addChannel("SINGLE", null, listOf(ada.id, linus.id))
        val withGrace = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(withGrace.id, grace.id, "First")
        // Each 20 ms pause separates the message times, so Ada's message in Linus's chat is the
        // newest of the three and puts his chat first, even though Grace's chat was created later.
        Thread.sleep(20)
        backend.addChatMessage(withGrace.id, grace.id, "Second")
        Thread.sleep(20)
        backend.addChatMessage(withLinus.id, ada.id, "Patch sent")
        SignedIn.signIn(backend, ada.email, "secret")
        (RuntimeEnvironment.getApplication() as CoyoApplication).modelSyncer.sync().blockingGet()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val list: RecyclerView = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        fun names(row: Int) = views(list.getChildAt(row)).filterIsInstance<TextView>().map { it.text.toString() }
        waitFor("both chats") { list.childCount == 2 }
        // Kotlin's assert only runs when JVM assertions are enabled; its lambda supplies the row's
        // texts as the failure message.
        assert("Linus Torvalds" in names(0)) { names(0) }
        assert("Grace Hopper" in names(1)) { names(1) }
        fun unread(row: Int) = list.getChildAt(row).requireViewById<TextView>(R.id.unread_count)
        // Both of Grace's messages are unread for Ada, so her row shows 2.
        assertEquals("2", unread(1).text.toString())
        assertEquals(android.view.View.GONE, unread(0).visibility) // Ada wrote the last message herself
    }

    @Test(timeout = 120_000)
    fun searchListsTheChatsWhoseNameHasTheTypedText() {
        val margaret = backend.addUser("Margaret", "Hamilton", "margaret@intranet.test")
        listOf(linus, grace, margaret).forEach { backend.addChannel("SINGLE", null, listOf(ada.id, it.id)) }
        SignedIn.signIn(backend, ada.email, "secret")
        (RuntimeEnvironment.getApplication() as CoyoApplication).modelSyncer.sync().blockingGet()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.bottomNavigation.selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val list: RecyclerView = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        // Collects the texts of every visible row, so the later containsAll checks the three names
        // across the whole list rather than a single row.
        fun names() = (0 until list.childCount).flatMap { row -> views(list.getChildAt(row)).filterIsInstance<TextView>().map { it.text.toString() } }
        waitFor("three chats") { list.childCount == 3 }
        val search = home.toolbarBinding.homeFragmentToolbar.menu.findItem(R.id.channels_search)
        search.expandActionView()
        assertEquals(View.GONE, home.binding.bottomNavigation.visibility)
        fun type(text: String) {
            (search.actionView as SearchView).setQuery(text, false)
            // The query is handled through the main looper; idling it 300 ms lets delayed work
            // posted for the query run before the list is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        // The lower-case "torv" must match "Torvalds", so the filter is expected to ignore case
        // and match part of a name.
        type("torv")
        waitFor("Linus's chat alone") { list.childCount == 1 && "Linus Torvalds" in names() }
        // "zebra" matches no chat name, so the list must drop to zero rows rather than keep the
        // previous result.
        type("zebra")
        waitFor("an empty list") { list.childCount == 0 }
        search.collapseActionView()
        waitFor("the three chats again") { list.childCount == 3 }
        assert(names().containsAll(listOf("Linus Torvalds", "Grace Hopper", "Margaret Hamilton"))) { names() }
        assertEquals(View.VISIBLE, home.binding.bottomNavigation.visibility)
    }
}

/*
 * Builds two chats for the user, syncs and opens the home screen's chat tab, waiting until the
 * chat with the newer message is first. Once the app's socket subscribes to the messaging topic,
 * the backend adds a second message to the other chat. The list must then move that chat to the
 * top with the new text and an unread count of 2. Tapping the row opens the chat, and building
 * that screen must hide the row's count.
 */
package com.quaranix.messenger.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channels.ChannelsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat tab follows the websocket: a message pushed while it shows moves its chat up with the text and count. */
@RunWith(RobolectricTestRunner::class)
class ChatListLiveTest : StandInTest() {
    private val linus = backend.addUser("Linus", "Torvalds", "linus@intranet.test")

    @Test(timeout = 120_000)
    fun pushedMessageMovesItsChatUpAndOpeningItClearsTheCount() {
        val withGrace = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(withGrace.id, grace.id, "Morning")
        // The 20 ms pause keeps the two messages' times apart, so the message in Linus's chat is
        // strictly newer and his chat sorts first.
        Thread.sleep(20)
        val withLinus = backend.addChannel("SINGLE", null, listOf(ada.id, linus.id))
        backend.addChatMessage(withLinus.id, linus.id, "Patch sent")
        SignedIn.signIn(backend, ada.email, "secret")
        (RuntimeEnvironment.getApplication() as CoyoApplication).modelSyncer.sync().blockingGet()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val list: RecyclerView = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        fun texts(row: Int) = views(list.getChildAt(row)).filterIsInstance<TextView>().map { it.text.toString() }
        fun unread(row: Int) = list.getChildAt(row).requireViewById<TextView>(R.id.unread_count)
        waitFor("Linus first") { list.childCount == 2 && "Linus Torvalds" in texts(0) }
        // The later message must arrive by push, so the test waits until some socket has
        // subscribed to the messaging topic before adding it.
        waitFor("subscription") { backend.sockets.any { "/user/topic/messaging" in it.subscriptions.values } }

        backend.addChatMessage(withGrace.id, grace.id, "Lunch at noon?")
        waitFor("Grace's chat on top with the new message and count") {
            "Grace Hopper" in texts(0) && texts(0).any { "Lunch at noon?" in it } && unread(0).text.toString() == "2"
        }

        list.getChildAt(0).performClick()
        var opened: android.content.Intent? = null // the system's permission requests in between are passed over
        // Only a started intent with a component is taken as the chat; intents without one are
        // passed over until it appears.
        waitFor("the chat opened") { shadowOf(home).nextStartedActivity?.takeIf { it.component != null }?.also { opened = it } != null }
        Robolectric.buildActivity(SingleChannelActivity::class.java, opened).setup()
        waitFor("count cleared") { "Grace Hopper" in texts(0) && unread(0).visibility == View.GONE }
    }
}

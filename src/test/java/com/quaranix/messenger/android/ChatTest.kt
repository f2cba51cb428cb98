/*
 * Drives chat screens under Robolectric against the in-process backend. Each test puts channels,
 * messages or users on `backend`, signs Ada in, builds the home or chat activity, then polls with
 * waitFor until the view tree or the backend's records show the expected result. signIn blocks on
 * one model sync, so what was added before it is stored before any screen is built. chatTab and
 * openChat are the two ways into a chat: through the home screen's channel list, or straight to
 * SingleChannelActivity by channel id. texts flattens a view tree into the strings most checks
 * match against.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channel2.LocalSearchResultsActivity
import app.channels.ChannelsFragment
import backend.BackendStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chat against the backend stand-in: the channel list and sending. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : StandInTest() {
    /**
     * JUnit makes a new instance for each test and Robolectric a new application for each test, so
     * each test reads its own application; the cast gives access to modelSyncer.
     */
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    /** Signs Ada in and runs the model sync that follows a sign-in. */
    private fun signIn() {
        SignedIn.signIn(backend, ada.email, "secret")
        // blockingGet waits on this thread for the sync to end, so channels, messages and contacts
        // added before signIn are stored before the test goes on; anything added after it is not
        // part of this sync.
        app.modelSyncer.sync().blockingGet()
    }

    /**
     * Walks the tree depth first: a TextView, EditText included, gives its one string, a ViewGroup
     * gives its children's strings in child order, and any other view gives none; only attached
     * children are visited, so rows scrolled away are not found.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when it
     * returns.
     */
    private fun openChat(channelId: String) = Robolectric.buildActivity(SingleChannelActivity::class.java,
        Intent(app, SingleChannelActivity::class.java).putExtra("channelId", channelId)).setup().get()

    /** The home screen's chat tab, once it lists the channel with Grace. */
    private fun chatTab(): Pair<HomeActivity, RecyclerView> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting this bottom-navigation item is what makes the fragment tagged
        // tag_channels_fragment appear, which the next line waits for.
        home.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val list = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        // The channel has no name of its own, as addChannel is given null, and the test expects
        // the row to show Grace's name once the synced channel is bound.
        waitFor("channel of Grace") { "Grace Hopper" in texts(list) }
        return home to list
    }

    @Test(timeout = 120_000)
    fun chatTabListsTheChannelsWithTheirLastMessage() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        // Added before signIn, so the sync stores it as the channel's latest message.
        backend.addChatMessage(chat.id, grace.id, "Lunch at noon?")
        signIn()
        val (_, list) = chatTab()
        // "in" matches a substring, so the row may show the text with other words around it.
        waitFor("last message") { texts(list).any { "Lunch at noon?" in it } }
    }

    /** A long press selects a chat and back clears the selection, also on a selected row scrolled just out of view. */
    @Test(timeout = 120_000)
    fun backClearsTheSelectionOfARowOutOfView() {
        (1..16).forEach { backend.addChannel("GROUP", "Team $it", listOf(ada.id, grace.id)) }
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val list = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        fun first() = list.findViewHolderForAdapterPosition(0)?.itemView
        // An item count of 16 means every channel added is in the adapter; a non-null first()
        // means row 0 is laid out and attached.
        waitFor("all chats") { list.adapter?.itemCount == 16 && first() != null }
        val row = first()!!
        // row.x and row.y are the row's position inside the list, so adding 10 to each puts the
        // touch just inside the first row.
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, row.x + 10, row.y + 10, 0)
        list.dispatchTouchEvent(down)
        // Advancing the main looper's clock by one second while the finger stays down lets the
        // long-press callback come due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // CANCEL rather than UP ends the gesture, so no click follows the long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down).apply { action = MotionEvent.ACTION_CANCEL })
        waitFor("the selected row") { first()?.isSelected == true }
        // Just out of view, the row is kept aside as it is, and comes back without being bound again.
        list.scrollBy(0, row.height + 1)
        shadowOf(Looper.getMainLooper()).idle()
        // null shows that position 0 has no attached view holder, so the back press acts on a row
        // that is off screen.
        assertEquals(null, first())
        home.onBackPressed()
        list.scrollBy(0, -row.height - 1)
        // Comparing with false rather than accepting null also requires the row to be attached
        // again after scrolling back.
        waitFor("the row unselected") { first()?.isSelected == false }
    }

    /** The chat's search opens on a chat with no stored messages. */
    @Test(timeout = 120_000)
    fun searchOpensOnAChatWithNoMessages() {
        // Signing in before the channel exists leaves the sync with nothing stored for it, which
        // is the empty case under test.
        signIn()
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val screen = openChat(chat.id)
        // Robolectric records started activities without launching them, so the test builds the
        // search screen from the recorded intent itself.
        screen.requireViewById<View>(R.id.local_search_button).performClick()
        // No assertion follows: the test passes if building the search screen and the idling after
        // it throw nothing.
        Robolectric.buildActivity(LocalSearchResultsActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        // The stored messages load off the main thread; the list's first page then reaches the screen.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    @Test(timeout = 120_000)
    fun chatOpensFromTheListWithItsMessagesAndSends() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Good morning")
        backend.addChatMessage(chat.id, grace.id, "Lunch at noon?")
        signIn()
        val (home, channels) = chatTab()
        // getChildAt(0) is the first attached row, here the only channel; its click records a
        // started activity on home.
        channels.getChildAt(0).performClick()
        // Built from the recorded intent, the chat screen gets whatever extras the list's click
        // put in.
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        waitFor("earlier message") { texts(list).any { "Good morning" in it } }
        screen.requireViewById<EditText>(R.id.message_input).setText("Hi Grace")
        // Idling lets any work the text change posted to the main looper run before the click.
        shadowOf(Looper.getMainLooper()).idle()
        screen.requireViewById<View>(R.id.send_button).performClick()
        // The backend is checked first, then the list, so a failure shows which side the message
        // did not reach.
        waitFor("message at the stand-in") { backend.chatMessages.any { it.text == "Hi Grace" && it.authorId == ada.id } }
        waitFor("message in the chat") { texts(list).any { "Hi Grace" in it } }
    }

    /** The chat's first page holds the newest 200 messages; the older ones come page by page after it. */
    @Test(timeout = 120_000)
    fun olderPagesOfALongChatAreFetched() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        (1..230).forEach { backend.addChatMessage(chat.id, grace.id, "Message $it") }
        signIn()
        val screen = openChat(chat.id)
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        waitFor("all messages") { list.adapter?.itemCount == 230 }
        // Position 229 is the last of 230 items; the test expects the first message added, the
        // oldest, to come into view at that end.
        list.scrollToPosition(229)
        // Exact equality rather than a substring, so "Message 10" and "Message 100" do not match;
        // idling on each poll lets paging work posted to the main looper run.
        waitFor("oldest message") { shadowOf(Looper.getMainLooper()).idle(); texts(list).any { "Message 1" == it } }
    }

    /** The model sync's contact pass stores the colleagues the server added since the last one. */
    @Test(timeout = 120_000)
    fun modelSyncStoresNewColleagues() {
        signIn()
        // Reaches the app's database through its component to read the contact table directly
        // rather than any screen.
        val db = (app.generatedComponent() as app.di.AppComponent).database.get() as com.quaranix.messenger.android.io.persistence.CoyoDatabase
        // moveToFirst is true only if the query returned a row, that is, if a contact with that id
        // is stored; use closes the cursor.
        fun stored(id: String) = db.openHelper.readableDatabase.query("SELECT id FROM contact WHERE id = ?", arrayOf(id)).use { it.moveToFirst() }
        // Added after signIn's sync, so only the second sync can store it.
        val linus = backend.addUser("Linus", "Torvalds", "linus@example.com")
        app.modelSyncer.sync().blockingGet()
        waitFor("new colleague") { shadowOf(Looper.getMainLooper()).idle(); stored(linus.id) }
    }

    @Test(timeout = 120_000)
    fun loadingIndicatorHidesOnceTheMessagesAreFetched() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Good morning")
        signIn()
        val screen = openChat(chat.id)
        val indicator = screen.requireViewById<View>(R.id.loading_indicator)
        waitFor("messages") { texts(screen.requireViewById(R.id.chat_recycler_view)).any { "Good morning" in it } }
        // Each poll advances the main looper's clock by 100 ms, so work posted with a delay can
        // come due.
        waitFor("hidden indicator") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); indicator.visibility == View.GONE }
    }

    @Test(timeout = 120_000)
    fun messageOfAnotherUserArrivesOverTheWebsocket() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        signIn()
        val screen = openChat(chat.id)
        // The message is added only after a socket subscribes to the messaging topic, so it can
        // reach the screen only as a push and not from the first load.
        waitFor("subscription") { backend.sockets.any { "/user/topic/messaging" in it.subscriptions.values } }
        backend.addChatMessage(chat.id, grace.id, "Are you there?")
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        waitFor("pushed message") { texts(list).any { "Are you there?" in it } }
    }

    @Test(timeout = 120_000)
    fun emptyMessageIsNotSent() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        signIn()
        // The input is never set, so the click sends with empty text.
        openChat(chat.id).requireViewById<View>(R.id.send_button).performClick()
        // With nothing to wait for when the check passes, a fixed 500 ms sleep and an idle give
        // any background send time to reach the backend.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // No message was added beforehand either, so any message counted here would come from this
        // click.
        assertEquals(0, backend.chatMessages.size)
    }
}

/*
 * Seeds a one-to-one chat between Ada and Grace in the backend, signs Ada in, syncs the app's
 * model, and opens the chat. The private options helper long-presses a message row and returns the
 * text rows of the sheet that opens. Each option is clicked through its nearest ItemOptionView
 * ancestor rather than through its label. The first test checks which options each kind of message
 * gets and what View and Copy do. The second opens the chat from home's chats tab and follows
 * Delete through its dialog to the backend and to both lists.
 */
package com.quaranix.messenger.android

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channels.ChannelsFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * A long press on a chat message offers the options that MessageActionsProvider gives it: a text, sent or received,
 * can be deleted and copied ("Copy" puts its text on the clipboard); a sent file in the cache is viewed.
 */
@RunWith(RobolectricTestRunner::class)
class MessageOptionsTest : StandInTest() {
    @Test(timeout = 120_000)
    fun messagesOfferTheirOptions() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Lunch at noon?")
        backend.addChatMessage(chat.id, ada.id, "See you there")
        // The upload is registered under its uid, so the empty-text message below can carry it as
        // its only attachment.
        val notes = BackendStandIn.Upload("u1", "notes.txt", "text/plain", byteArrayOf(1, 2, 3))
        backend.uploads[notes.uid] = notes
        backend.addChatMessage(chat.id, ada.id, "", attachments = listOf(notes))
        SignedIn.signIn(backend, ada.email, "secret")
        // The file was downloaded before: it is in the attachments' cache, under its name and server id.
        File(RuntimeEnvironment.getApplication().cacheDir, "attachments/notes-u1.txt").apply { parentFile!!.mkdirs() }.writeBytes(notes.bytes)
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        // blockingGet holds the test until the sync completes, so the chat screen can find the
        // channel by its id as soon as it is built.
        app.modelSyncer.sync().blockingGet()
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        fun options(text: String) = options(list, text)
        // Ada's own text offers Delete, then Copy.
        assertEquals(listOf("Delete", "Copy"), options("See you there").map { it.text.toString() })
        // The attachment row offers View alone; single() also asserts that it is the only option.
        val view = options("notes.txt").also { assertEquals(listOf("View"), it.map { it.text.toString() }) }.single()
        // The walk up the parents starts at the label itself and stops at the first
        // ItemOptionView.
        generateSequence<android.view.View>(view) { it.parent as? android.view.View }.first { it is app.channel2.ItemOptionView }.performClick()
        // The file is opened from the application context, so the ACTION_VIEW intent is read from
        // the application's shadow.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // Grace's received text offers the same two options; index 1 is Copy.
        val copy = options("Lunch at noon?").also { assertEquals(listOf("Delete", "Copy"), it.map { it.text.toString() }) }[1]
        generateSequence<android.view.View>(copy) { it.parent as? android.view.View }.first { it is app.channel2.ItemOptionView }.performClick()
        // The clipboard is written after the click, so it is polled before its text is compared.
        waitFor("copied text") { app.getSystemService(ClipboardManager::class.java)?.primaryClip != null }
        assertEquals("Lunch at noon?", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Delete asks first: its cancel keeps the message; its confirm deletes it at the server, and the chat and the chats tab show it deleted. */
    @Test(timeout = 120_000)
    fun deleteAsksThenDeletesTheMessage() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val kept = backend.addChatMessage(chat.id, ada.id, "Keep me")
        val typo = backend.addChatMessage(chat.id, ada.id, "Tpyo")
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        app.modelSyncer.sync().blockingGet()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.bottomNavigation.selectedItemId = 101
        waitFor("channels fragment") { home.supportFragmentManager.findFragmentByTag("tag_channels_fragment")?.view != null }
        val chats = (home.supportFragmentManager.findFragmentByTag("tag_channels_fragment") as ChannelsFragment).binding.channelsFragmentRecyclerView
        waitFor("the chat") { chats.childCount == 1 }
        chats.getChildAt(0).performClick()
        var opened: Intent? = null
        // Each read of nextStartedActivity consumes that intent, so intents without a component
        // are skipped and only the first one with a component is kept.
        waitFor("the chat opened") { shadowOf(home).nextStartedActivity?.takeIf { it.component != null }?.also { opened = it } != null }
        val list = Robolectric.buildActivity(SingleChannelActivity::class.java, opened).setup().get().requireViewById<RecyclerView>(R.id.chat_recycler_view)
        // Opens the message's options, clicks Delete, and answers the confirmation dialog with
        // button: BUTTON_NEGATIVE cancels and BUTTON_POSITIVE confirms.
        fun delete(text: String, button: Int) {
            val option = options(list, text).first { it.text.toString() == "Delete" }
            generateSequence<android.view.View>(option) { it.parent as? android.view.View }.first { it is app.channel2.ItemOptionView }.performClick()
            waitFor("the delete dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        // Deleting starts only after some socket of the backend holds a subscription to
        // /user/topic/messaging, so a message update sent on that topic has a subscriber.
        waitFor("subscription") { backend.sockets.any { "/user/topic/messaging" in it.subscriptions.values } }
        delete("Keep me", AlertDialog.BUTTON_NEGATIVE)
        delete("Tpyo", AlertDialog.BUTTON_POSITIVE)
        // The deletion is first checked at the backend, then in the chat's row and in the chats
        // tab's preview, which both show the same placeholder text.
        waitFor("the stand-in holds it deleted") { backend.chatMessages.single { it.id == typo.id }.deleted }
        waitFor("the row shows it deleted") { views(list).filterIsInstance<TextView>().any { it.text.toString() == "This message was deleted" } }
        waitFor("the chats tab's preview") { views(chats).filterIsInstance<TextView>().any { it.text.toString() == "This message was deleted" } }
        // The cancelled message stays undeleted at the backend, and its text is still shown.
        assertFalse(backend.chatMessages.single { it.id == kept.id }.deleted)
        assert(views(list).filterIsInstance<TextView>().any { it.text.toString() == "Keep me" })
    }

    /** Long-presses the row that shows [text] in the chat's [list] and answers the options sheet's rows. */
    private fun options(list: RecyclerView, text: String): List<TextView> {
        waitFor(text) { views(list).filterIsInstance<TextView>().any { it.text.toString() == text } }
        // A sheet left open by an earlier call is dismissed first, so the wait below can only be
        // met by the sheet of this long-press.
        ShadowDialog.getLatestDialog()?.dismiss()
        val shown = views(list).filterIsInstance<TextView>().first { it.text.toString() == text }
        // The long-press goes to the nearest long-clickable view, starting with the label itself.
        generateSequence<android.view.View>(shown) { it.parent as? android.view.View }.first { it.isLongClickable }.performLongClick()
        waitFor("options of $text") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Every TextView of the sheet's window is returned in view-tree order, so the callers'
        // lists follow the order of the rows.
        return views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
    }
}

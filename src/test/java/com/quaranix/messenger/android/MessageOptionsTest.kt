package com.quaranix.messenger.android

import android.content.ClipboardManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A long press on a chat message offers its options; "Copy" puts the message's text on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class MessageOptionsTest : StandInTest() {
    @Test(timeout = 120_000)
    fun messageTextIsCopied() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        backend.addChatMessage(chat.id, grace.id, "Lunch at noon?")
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        app.modelSyncer.sync().blockingGet()
        val screen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.chat_recycler_view)
        fun message() = views(list).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Lunch at noon?" }
        waitFor("message") { message() != null }
        message()!!.performLongClick()
        waitFor("options") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val copy = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Copy" }
        generateSequence<android.view.View>(copy) { it.parent as? android.view.View }.first { it is app.channel2.ItemOptionView }.performClick()
        waitFor("copied text") { app.getSystemService(ClipboardManager::class.java)?.primaryClip != null }
        assertEquals("Lunch at noon?", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
    }
}

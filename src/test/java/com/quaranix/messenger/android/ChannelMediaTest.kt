/*
 * Creates a chat in BackendStandIn, signs ada in and opens the chat's files screen. In one case it
 * is opened through the chat screen's menu, and the test builds the started intent itself. In the
 * other it is opened directly with the channel id. It waits for the sent file's name in the list,
 * or for the info text when the chat has no files.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import chat.SingleChannelMenuItem
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A chat's files and media screen, opened from the chat's menu, lists the files sent in the chat. */
@RunWith(RobolectricTestRunner::class)
class ChannelMediaTest : StandInTest() {
    @Test(timeout = 120_000)
    fun filesOfTheChatAreListed() {
        // A SINGLE channel with ada and grace as members.
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val plan = BackendStandIn.Upload("u1", "plan.pdf", "application/pdf", "%PDF".toByteArray())
        // The upload is registered under its uid before a message refers to it.
        backend.uploads[plan.uid] = plan
        backend.addChatMessage(chat.id, grace.id, "The plan", attachments = listOf(plan))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val chatScreen = Robolectric.buildActivity(SingleChannelActivity::class.java,
            Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        // Robolectric only records the activity this click starts, so the test takes the intent
        // and builds the media screen from it.
        shadowOf(chatScreen).clickMenuItem(SingleChannelMenuItem.idOf(SingleChannelMenuItem.MEDIA))
        val opened = shadowOf(chatScreen).nextStartedActivity
        assertEquals(ChannelAttachmentsActivity::class.java.name, opened.component!!.className)
        // Building from the captured intent keeps the extras the chat screen passed.
        val screen = Robolectric.buildActivity(ChannelAttachmentsActivity::class.java, opened).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.attachments_list)
        // The file's name appears as a TextView somewhere in the list once the files have loaded.
        waitFor("the chat's file") { views(list).any { it is TextView && it.text.toString() == "plan.pdf" } }
    }

    /** A chat without files says on its files screen where they will show. */
    @Test(timeout = 120_000)
    fun emptyChatShowsTheInfoText() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ChannelAttachmentsActivity::class.java,
            Intent(app, ChannelAttachmentsActivity::class.java).putExtra("channelId", chat.id)).setup().get()
        val empty = screen.requireViewById<TextView>(R.id.empty_view)
        // isShown requires the view and all its ancestors to be visible, so a hidden empty view
        // fails even with the right text.
        waitFor("the info text") { empty.isShown && empty.text.toString() == app.getString(R.string.cosmic_chat_media_and_files_info_text) }
    }
}

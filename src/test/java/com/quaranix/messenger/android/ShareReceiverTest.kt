package com.quaranix.messenger.android

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Text shared from another app is sent into the chat that the user picks on the share screen. */
@RunWith(RobolectricTestRunner::class)
class ShareReceiverTest : StandInTest() {
    @Test(timeout = 120_000)
    fun sharedTextIsSentToThePickedChat() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        // blockingGet holds the test until the sync ends, before the share screen is built.
        app.modelSyncer.sync().blockingGet()
        val share = Intent(app, ShareReceiverActivity::class.java).setAction(Intent.ACTION_SEND)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Read this: https://example.test/a")
        val screen = Robolectric.buildActivity(ShareReceiverActivity::class.java, share).setup().get()
        val list = views(screen.window.decorView).filterIsInstance<RecyclerView>().single()
        waitFor("channel of Grace") { views(list).any { it is TextView && it.text.toString() == "Grace Hopper" } }
        // The only chat is Grace's, so the first row is hers.
        list.getChildAt(0).performClick()
        waitFor("message at the stand-in") {
            backend.chatMessages.any { it.channelId == chat.id && it.authorId == ada.id && it.text == "Read this: https://example.test/a" }
        }
        waitFor("share screen closed") { screen.isFinishing }
    }
}

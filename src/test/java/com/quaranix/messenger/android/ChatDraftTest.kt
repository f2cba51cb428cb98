/*
 * Types text into a chat's message box and lets the main looper and background work run for about
 * a second. The activity is then taken through pause, stop and destroy. A second activity for the
 * same channel is built, and the test waits until its box holds the same text.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Text typed in a chat and not sent is kept as its draft and is back in the box when the chat opens again. */
@RunWith(RobolectricTestRunner::class)
class ChatDraftTest : StandInTest() {
    @Test(timeout = 120_000)
    fun draftIsRestoredWhenTheChatOpensAgain() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        SignedIn.signIn(backend, ada.email, "secret")
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        app.modelSyncer.sync().blockingGet()
        val intent = Intent(app, SingleChannelActivity::class.java).putExtra("channelId", chat.id)
        val first = Robolectric.buildActivity(SingleChannelActivity::class.java, intent).setup()
        first.get().requireViewById<EditText>(R.id.message_input).setText("Half a thought")
        // Twenty rounds of idling with 50 ms sleeps give work off the main thread about a second
        // to land before the first screen is torn down.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(SingleChannelActivity::class.java, intent).setup().get()
        waitFor("restored draft") { second.requireViewById<EditText>(R.id.message_input).text.toString() == "Half a thought" }
    }
}

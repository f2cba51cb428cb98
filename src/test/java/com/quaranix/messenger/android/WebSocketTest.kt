package com.quaranix.messenger.android

import app.di.AppComponent
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The websocket service: bound once a signed-in screen starts, connected, subscribed; a dropped socket is retried. */
@RunWith(RobolectricTestRunner::class)
class WebSocketTest {
    private val backend = BackendStandIn()
    /**
     * Only Ada gets a password, so only she can sign in by password login; Grace only sends
     * messages and joins chats.
     */
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication
    /**
     * This is a getter, so each access reads the application's current service starter.
     */
    private val connection get() = app.lifecycleObserver.serviceStarter

    @After
    fun stop() {
        // The service is unbound before the backend is ended.
        connection.unbind()
        endTest(backend)
    }

    private fun subscribed(socket: BackendStandIn.WebSocket) = "/user/topic/messaging" in socket.subscriptions.values

    /** Signs Ada in and opens the home screen, whose start binds the service; returns its subscribed socket. */
    private fun signedInHome(): BackendStandIn.WebSocket {
        SignedIn.signIn(backend, ada.email, "secret")
        // With no socket open before home starts, the subscribed socket found afterward must come
        // from this screen.
        check(backend.sockets.isEmpty())
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor("subscribed socket") { backend.sockets.any(::subscribed) }
        // `single()` fails if home opened more than one subscribed socket.
        return backend.sockets.single(::subscribed)
    }

    @Test(timeout = 120_000)
    fun homeAfterSignInConnectsTheSocket() {
        signedInHome()
        check(connection.bound && connection.webSocketService!!.isConnected())
    }

    @Test(timeout = 120_000)
    fun droppedSocketIsRetriedAndReceivesAgain() {
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        val first = signedInHome()
        first.connection.close()
        waitFor("closed state") { !connection.webSocketService!!.isConnected() }
        waitFor("new subscribed socket") { backend.sockets.any { it !== first && subscribed(it) } }
        // Pushed only to Ada's and Grace's subscribed sockets, so the message reaches the app only
        // through the reconnected socket.
        backend.addChatMessage(chat.id, grace.id, "Still there?")
        val db = (app.generatedComponent() as AppComponent).database.get() as CoyoDatabase
        waitFor("pushed message stored") {
            // Reads the app's database directly; the first stored message must carry the pushed
            // text.
            db.openHelper.readableDatabase.query("SELECT message FROM message").use { it.moveToFirst() && it.getString(0) == "Still there?" }
        }
    }

    /** The service bound again after an unbind syncs what changed meanwhile (a new chat): its connect job runs again. */
    @Test(timeout = 120_000)
    fun reboundServiceSyncsWhatChangedMeanwhile() {
        signedInHome()
        val service = connection.webSocketService!!
        service.onUnbind(null)
        val chat = backend.addChannel("SINGLE", null, listOf(ada.id, grace.id))
        service.onBind(null)
        val db = (app.generatedComponent() as AppComponent).database.get() as CoyoDatabase
        waitFor("new chat stored") { db.openHelper.readableDatabase.query("SELECT id FROM channel WHERE id = ?", arrayOf(chat.id)).use { it.moveToFirst() } }
    }
}

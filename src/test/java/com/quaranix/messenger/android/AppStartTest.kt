package com.quaranix.messenger.android

import app.continuation.SessionStore
import com.quaranix.messenger.android.io.network.WebSocketService
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app starts as the manifest names it: Koin first, then the application's fields from the app graph. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @Test(timeout = 120_000)
    fun applicationIsInjectedFromTheAppGraph() {
        assertTrue(app.injected)
        assertSame(GlobalContext.get().get<SessionStore>(SessionStore::class), app.sessionStore)
    }

    @Test(timeout = 120_000)
    fun websocketServiceTakesItsFieldsFromTheSameGraph() {
        val service = Robolectric.buildService(WebSocketService::class.java).create().get()
        assertSame(app.sessionStore, service.sharedPrefsStorage)
        assertSame(app.modelSyncer, service.modelSyncer)
    }
}

package com.quaranix.messenger.android

import android.content.Intent
import android.os.Looper
import app.continuation.SessionStore
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.quaranix.messenger.android.io.network.WebSocketService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts as the manifest names it: Koin first, then the application's fields from the app graph. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @After
    fun stop() = stopKoin() // the next test's application starts its own graph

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

    @Test(timeout = 120_000)
    fun launcherOpensOnboardingOnAFreshInstall() = assertEquals(OnBoardingActivity::class.java.name, launched())

    /** A signed-in user whose company requires terms they have not accepted is asked for them first. */
    @Test(timeout = 120_000)
    fun launcherAsksForTheTermsTheUserHasToAccept() {
        app.sessionStore.apply { setLoggedIn(true); setHasToAgreeTerms(true); store.getBoolean("system_wide_terms_required", false).set(true) }
        assertEquals(AcceptTermsActivity::class.java.name, launched())
    }

    /** Starts the launcher and returns the screen it opens. */
    private fun launched(): String? {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 60_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(main).nextStartedActivity
            if (next == null) Thread.sleep(50)
        }
        return next?.component?.className
    }
}

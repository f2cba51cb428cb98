/*
 * Drives a signed-in user from home's menu tab into the settings and taps Log out, then checks
 * that onboarding starts, that the session store ends the session, and that onboarding's login
 * form appears. Robolectric starts no activity on its own, so each screen the app starts is read
 * from the shadow's next started intent and built by hand. The session is read from the
 * application's own store, the same object the app's log-out works on.
 */
package com.quaranix.messenger.android

import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log-out from the settings ends the session and returns to onboarding. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    /**
     * Each test gets its own backend; stop passes it to endTest after every test.
     */
    private val backend = BackendStandIn()

    @After
    fun stop() = endTest(backend)

    @Test(timeout = 120_000)
    fun logoutFromSettingsReturnsToOnboarding() {
        val session = (RuntimeEnvironment.getApplication() as CoyoApplication).sessionStore
        backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        SignedIn.signIn(backend, "ada@intranet.test", "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 104 // the menu tab
        var row: TextView? = null
        // The settings row appears only after the tab switch, so it is polled for rather than
        // looked up once; row keeps the match for the click below.
        waitFor("settings row") { row = views(home.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == "Settings" }; row != null }
        row!!.performClick()
        // The settings screen's class is taken from the intent the row started, so the test never
        // names that activity.
        val settings = Robolectric.buildActivity(Class.forName(shadowOf(home).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java)).setup().get()
        val logout = views(settings.window.decorView).filterIsInstance<TextView>().first { it.text == "Log out" }
        (logout.parent as android.view.View).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, next.component?.className)
        // The onboarding intent is checked first and the log-out is awaited after it, so the
        // store's cleared user id and cookies are asserted only once isLoggedIn is false.
        waitFor("log-out") { !session.isLoggedIn }
        assertTrue(session.userId.isEmpty() && session.cookies.isEmpty())
        // Onboarding is built from the very intent that was started, so any extras it carries
        // reach the screen.
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, next).setup().get()
        waitFor("login form") { onboarding.findViewById<EditText>(R.id.username_input) != null }
    }
}

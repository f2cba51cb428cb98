/*
 * Drives the settings screens under Robolectric against a BackendStandIn of its own, using local
 * helpers. waitFor idles the main looper and polls; next takes an activity's next started Intent;
 * open builds whatever activity that Intent names; fromMenu reaches a screen through the home
 * menu. The app-lock test is one ordered story: with the tenant's restrictionAppLock on, it sets a
 * password, restarts MainActivity into the lock, fails once, unlocks, then reopens the security
 * page from the same settings activity.
 */
package com.quaranix.messenger.android.feature.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.continuation.SessionStore
import backend.BackendStandIn
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.SignedIn
import com.quaranix.messenger.android.feature.home.menunavigations.about.AboutActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.settings.password.BiometricBlockedActivity
import com.quaranix.messenger.android.feature.settings.password.SecurityActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.koin.core.context.stopKoin

/** Settings, language, app lock and about, through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = BackendStandIn()
    private val session: SessionStore = (RuntimeEnvironment.getApplication() as CoyoApplication).sessionStore

    @After
    fun stop() {
        backend.close()
        stopKoin() // the next test's application starts its own graph
    }

    private fun signIn() {
        backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        SignedIn.signIn(backend, "ada@intranet.test", "secret")
    }

    private fun <T> waitFor(what: () -> T?): T {
        // Polls for up to 20 seconds, about 400 passes of 50 ms plus their own time. Each pass
        // first runs the main looper's queued work, and a null result means not yet, so a Boolean
        // false would end the wait.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Robolectric consumes the intent it returns, so a later call cannot get the same one again.
     * The wait covers starts that happen in posted work.
     */
    private fun next(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /**
     * Builds whatever activity class the intent's component names, with that intent, and runs it
     * through setup; a class that is not an Activity fails in asSubclass.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /**
     * Depth first; an invisible or gone view hides its whole subtree, and buttons and edit fields
     * count because they are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * [index] counts matches in depth-first order from the window's decor view, so 1 is the second
     * EditText. The wait lasts until that many exist.
     */
    private fun <T : View> find(activity: Activity, type: Class<T>, index: Int = 0): T =
        waitFor { all(activity.window.decorView, type).getOrNull(index) }

    /**
     * Unlike texts, this includes views that are not visible.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it), type) } else emptyList()

    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Opens the screen of the home menu's row [title]. */
    private fun fromMenu(title: String): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 104
        // The TextView whose text equals [title] is clicked itself, not its row.
        waitFor { all(home.window.decorView, TextView::class.java).firstOrNull { it.text == title } }.performClick()
        return open(next(home))
    }

    @Test(timeout = 120_000)
    fun settingsListSections() {
        signIn()
        val shown = texts(fromMenu("Settings").window.decorView)
        // The message is the full list of texts, so a failure shows what the screen held.
        assertTrue(shown.toString(), shown.containsAll(listOf("Account and security", "Feedback", "Photos", "Language")))
    }

    @Test(timeout = 120_000)
    fun chosenLanguageIsKept() {
        // BackendStandIn starts with only "en" active; adding "de" makes its languages endpoint
        // list both.
        backend.activeLanguages += "de"
        signIn()
        val settings = settings()
        settings.findViewById<View>(R.id.language_layout)!!.performClick()
        val language = open(next(settings))
        val list = find(language, RecyclerView::class.java)
        // The row is matched by its tag, not by its shown text.
        val german = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.tag == "de" } }
        german.performClick()
        // Runs the click's queued main-thread work before the stored language is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de", session.getContentLanguage())
        assertTrue(language.isFinishing)
    }

    @Test(timeout = 120_000)
    fun appLockIsSetAndUnlocksWithTheRightPassword() {
        backend.settings["restrictionAppLock"] = true // the tenant's restriction turns the lock on
        signIn()
        val settings = settings()
        settings.findViewById<View>(R.id.account_layout)!!.performClick()
        val security = open(next(settings))
        find(security, Button::class.java).performClick() // change the app password
        shadowOf(Looper.getMainLooper()).idle()
        find(security, EditText::class.java, 0).setText("2468")
        find(security, EditText::class.java, 1).setText("2468")
        find(security, Button::class.java).performClick()
        assertTrue(security.isFinishing)

        // With the tenant's restriction, the next start asks for the password.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start that a fresh MainActivity makes must be SecurityActivity.
        val lockIntent = next(main)
        assertEquals(SecurityActivity::class.java.name, lockIntent.component?.className)
        val lock = open(lockIntent)
        find(lock, EditText::class.java).setText("1357")
        find(lock, Button::class.java).performClick()
        // A wrong password shows the security_password_wrong text as a toast and brings the
        // failed-attempt count to 1.
        assertEquals(lock.getString(R.string.security_password_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(1, session.getInvalidAppUnlockAttempts())
        find(lock, EditText::class.java).setText("2468")
        find(lock, Button::class.java).performClick()
        val toApp = next(lock)
        assertEquals(MainActivity::class.java.name, toApp.component?.className)
        assertEquals(0, session.getInvalidAppUnlockAttempts())
        // Unlocked, the start goes on to the home screen.
        assertEquals(HomeActivity::class.java.name, next(open(toApp)).component?.className)

        // With a password set, the security page opens after unlocking.
        settings.findViewById<View>(R.id.account_layout)!!.performClick()
        // The same settings activity is reused; its account row now opens a screen that first asks
        // for the password.
        val unlock = open(next(settings))
        find(unlock, EditText::class.java).setText("2468")
        find(unlock, Button::class.java).performClick()
        // Works as the assertion: a Switch must appear within the wait's 20 seconds, or the wait
        // fails with "timed out".
        find(unlock, Switch::class.java)
    }

    @Test(timeout = 120_000)
    fun aboutShowsTheVersion() {
        signIn()
        val about = fromMenu("About")
        assertTrue(about is AboutActivity && texts(about.window.decorView).contains("6.62.0 (2090884957)"))
    }

    /** Nothing in the app opens this screen; opened with a block reason, it shows that reason's title. */
    @Test(timeout = 120_000)
    fun biometricBlockedShowsItsReason() {
        signIn()
        val blocked = open(Intent(RuntimeEnvironment.getApplication(), BiometricBlockedActivity::class.java).putExtra("block_reason", 3))
        // takeIf gives null until the text appears, so waitFor keeps polling; after 20 seconds it
        // fails.
        waitFor { texts(blocked.window.decorView).takeIf { "Too many attempts" in it } }
    }
}

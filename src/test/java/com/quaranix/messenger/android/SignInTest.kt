/*
 * Walks the app's sign-in paths in Robolectric against a BackendStandIn with one user: the
 * password form reached from the launcher, the web login screen's JavaScript bridge, SSO
 * callbacks, an unreachable server, a required minimum client version, and logout. Most tests
 * first set the session's domain to this backend's, or to a closed one, then build each activity
 * from the intent the previous one started. A local waitFor polls the main looper and returns the
 * first non-null value, so fetching a started intent or view and waiting for it are one step.
 * Assertions read the application's own session store, so they see what the app's code stored
 * there.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.common.EnforceAppUpdateActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity
import com.quaranix.messenger.android.feature.onboard.weblogin.WebLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import weblogin.LoginType
import weblogin.WebLoginViewModel
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * A fresh backend for each test.
     */
    private val backend = BackendStandIn()
    /**
     * The application's session store, read once per test.
     */
    private val session = (RuntimeEnvironment.getApplication() as CoyoApplication).sessionStore
    private val user = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")

    @After
    fun stop() = endTest(backend)

    /**
     * Idles the main looper before each check, every 50 ms for up to 30 seconds, and throws
     * AssertionError if [what] never returns a value.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The latest dialog with a message (the login's progress dialog is an AlertDialog too, without one). */
    private fun errorDialog() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { !shadowOf(it).message.isNullOrEmpty() }

    /** The launcher, with the app's domain setting at the stand-in, opens onboarding; the login form is typed in and sent. */
    private fun logIn(password: String, domain: String = backend.domain): OnBoardingActivity {
        // Set before the launcher is built.
        session.setDomain(domain)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The onboarding screen is built from the intent the launcher started.
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, waitFor { shadowOf(main).nextStartedActivity }).setup().get()
        // Waits until the form exists, then fills the username with the user's email.
        waitFor { onboarding.findViewById<EditText>(R.id.username_input) }.setText(user.email)
        onboarding.requireViewById<EditText>(R.id.password_input).setText(password)
        onboarding.requireViewById<Button>(R.id.login_button).performClick()
        return onboarding
    }

    @Test(timeout = 120_000)
    fun passwordSignInOpensHome() {
        val onboarding = logIn("secret")
        // The first activity onboarding starts after the click must be home.
        assertEquals(HomeActivity::class.java.name, waitFor { shadowOf(onboarding).nextStartedActivity }.component?.className)
        assertTrue(session.isLoggedIn)
        assertEquals(user.id, session.userId)
        assertEquals(user.email, session.username)
        assertTrue("USE_MESSAGING" in session.globalPermissions) // the permissions load before home opens
    }

    @Test(timeout = 120_000)
    fun refusedPasswordShowsTheError() {
        // A wrong password for an existing user.
        val onboarding = logIn("wrong")
        val dialog = waitFor { errorDialog() }
        // The dialog's message must be the app's unauthorized-login text.
        assertEquals(onboarding.getString(R.string.login_error_unauthorized), shadowOf(dialog).message.toString())
        assertFalse(session.isLoggedIn)
    }

    @Test(timeout = 120_000)
    fun webLoginPageSignsInThroughTheBridge() {
        session.setDomain(backend.domain)
        session.store.getString("firebase_token", "").set("push-token") // the device's push token
        val web = Robolectric.buildActivity(WebLoginActivity::class.java).setup().get()
        // The page's login form signs in at the server; the WebView keeps the session cookie.
        val form = URL("${backend.domain}/web/auth/login").openConnection() as HttpURLConnection
        // Posts the credentials as a form body straight to the server; a 200 means it accepted
        // them.
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("username=${user.email}&password=secret".toByteArray()) }
        assertEquals(200, form.responseCode)
        // Keeps only the cookie's name=value part before the first ';' and sets it for the
        // domain's root, so it covers the server's paths.
        CookieManager.getInstance().setCookie("${backend.domain}/", form.getHeaderField("Set-Cookie").substringBefore(';'))
        // Then the page tells the app through its JavaScript bridge.
        web.webLoginFrontendInterface.postMessage("""{"name":"authService.login","data":{"success":true}}""")
        // With this activity as owner, the provider returns the activity's own view model.
        val viewModel = ViewModelProvider(web)[WebLoginViewModel::class.java]
        // Waits until loginState becomes LOGIN_SUCCEEDED.
        waitFor { viewModel.loginState.value.takeIf { it == LoginType.LOGIN_SUCCEEDED } }
        assertTrue(session.isLoggedIn)
        assertEquals(user.id, session.userId)
        // The push token stored earlier must be the user's single registered device token.
        assertEquals("push-token", backend.devices[user.id]?.values?.single())
    }

    /** A page of another site, opened inside the login view, is not heard through the bridge. */
    @Test(timeout = 120_000)
    fun otherSiteInTheWebLoginCannotSignIn() {
        session.setDomain(backend.domain)
        val web = Robolectric.buildActivity(WebLoginActivity::class.java).setup().get()
        // A page of another origin is loaded into the login view before the message is posted.
        web.requireViewById<WebView>(R.id.web_view).loadUrl("https://elsewhere.test/")
        web.webLoginFrontendInterface.postMessage("""{"name":"authService.login","data":{"success":true}}""")
        // Read right after the message, with no wait.
        assertFalse(session.isLoggedIn)
    }

    @Test(timeout = 120_000)
    fun domainWithoutServerShowsTheNetworkError() {
        // A backend closed at once gives a domain where nothing listens.
        val gone = BackendStandIn().apply { close() }
        val onboarding = logIn("secret", gone.domain)
        val dialog = waitFor { errorDialog() }
        // The dialog's message must be the app's network-error text.
        assertEquals(onboarding.getString(R.string.login_error_network), shadowOf(dialog).message.toString())
    }

    @Test(timeout = 120_000)
    fun outdatedAppOpensTheForcedUpdate() {
        // The server now requires at least version 99 of the client.
        backend.minimumClientVersion = listOf(99)
        val onboarding = logIn("secret")
        val update = waitFor { shadowOf(onboarding).nextStartedActivity }
        assertEquals(EnforceAppUpdateActivity::class.java.name, update.component?.className)
        // Building the update screen must leave the session signed out.
        Robolectric.buildActivity(EnforceAppUpdateActivity::class.java, update).setup()
        assertFalse(session.isLoggedIn)
    }

    @Test(timeout = 120_000)
    fun ssoCallbackSignsInAndRestartsTheApp() {
        session.setDomain(backend.domain)
        // The api context is set here because, per the existing note, the provider's web login
        // leaves it so.
        session.apiContext = "api" // as the provider's web login leaves it when the server hands the login back to the app
        session.store.getString("firebase_token", "").set("push-token")
        // The backend issues an authorization code for the user, and the callback carries it in
        // its query.
        val callback = Uri.parse("callback://sso?success=true&authorization_code=${backend.issueAuthorizationCode(user.id)}")
        val sso = Robolectric.buildActivity(ReceiveSsoCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, callback)).setup().get()
        // A successful SSO sign-in starts the launcher screen, and the session must be marked as
        // both signed in and SSO.
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(sso).nextStartedActivity }.component?.className)
        assertTrue(session.isLoggedIn && session.isSsoLogin)
        assertEquals(user.id, session.userId)
    }

    /** A callback parameter without a value (no '=') is passed over; the sign-in still completes. */
    @Test(timeout = 120_000)
    fun ssoCallbackWithAValuelessParameterSignsIn() {
        session.setDomain(backend.domain)
        session.apiContext = "api"
        session.store.getString("firebase_token", "").set("push-token")
        // The valueless "remember" sits between the two valued parameters.
        val callback = Uri.parse("callback://sso?success=true&remember&authorization_code=${backend.issueAuthorizationCode(user.id)}")
        val sso = Robolectric.buildActivity(ReceiveSsoCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, callback)).setup().get()
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(sso).nextStartedActivity }.component?.className)
        assertTrue(session.isLoggedIn && session.isSsoLogin)
    }

    @Test(timeout = 120_000)
    fun ssoCallbackToTheOpenCallbackScreenSignsIn() {
        session.setDomain(backend.domain)
        session.apiContext = "api"
        session.store.getString("firebase_token", "").set("push-token")
        // The callback screen is first built from a VIEW intent without data.
        val screen = Robolectric.buildActivity(ReceiveSsoCallbackActivity::class.java, Intent(Intent.ACTION_VIEW)).setup()
        val callback = Uri.parse("callback://sso?success=true&authorization_code=${backend.issueAuthorizationCode(user.id)}")
        screen.newIntent(Intent(Intent.ACTION_VIEW, callback)) // the callback reaches the screen that is still open
        // The launcher is started from the screen that received the new intent.
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(screen.get()).nextStartedActivity }.component?.className)
        assertTrue(session.isLoggedIn)
    }

    @Test(timeout = 120_000)
    fun deniedSsoReturnsToOnboarding() {
        session.setDomain(backend.domain)
        // A refused sign-in with its error code and no authorization code.
        val callback = Uri.parse("callback://sso?success=false&errorCode=SSO_LOGIN_DENIED")
        val sso = Robolectric.buildActivity(ReceiveSsoCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, callback)).setup().get()
        assertEquals(OnBoardingActivity::class.java.name, waitFor { shadowOf(sso).nextStartedActivity }.component?.className)
        // The latest toast must show the app's SSO-denied text.
        assertEquals(sso.getString(R.string.error_sso_login_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test(timeout = 120_000)
    fun signedInAppOpensHomeAndTheWebPageLogsOut() {
        // Signs in without the login screens.
        SignedIn.signIn(backend, user.email, "secret")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A signed-in launcher goes straight to home.
        assertEquals(HomeActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component?.className)
        val web = Robolectric.buildActivity(WebLoginActivity::class.java).setup().get()
        // The page's logout message is handled before postMessage returns, since the checks below
        // do not wait.
        web.webLoginFrontendInterface.postMessage("""{"name":"authService.logout","data":{"success":true}}""")
        assertFalse(session.isLoggedIn)
        // Logout also clears the stored cookies and the user id.
        assertTrue(session.cookies.isEmpty() && session.userId.isEmpty())
    }
}

/*
 * Shared fixtures for the Robolectric job tests. SignedIn drives the app's own onboarding view
 * model to a finished password login, so a test can start any screen already logged in.
 * StandInTest gives each test instance a backend holding two users. endTest, called from an @After
 * method, drains the main looper with runPendingWork, closes the backend, stops Koin and forgets
 * file roots, in that order, so that the next test's application starts from nothing.
 */
package com.quaranix.messenger.android

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.di.AppComponent
import app.di.ViewModelBindings
import backend.BackendStandIn
import login.OnboardingViewModel
import login.TimelineDatabaseHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Leaves the app signed in against [backend] as its password sign-in leaves it: the domain
 * setting points at the stand-in and the onboarding view model (made by the app graph, as the
 * onboarding screen gets it) logs in with [email] and [password] (a user added with
 * `backend.addUser(..., password)`): CSRF token, session cookie, user id, contacts, then home.
 * Call it in a Robolectric test with the app's own CoyoApplication, before starting a screen:
 * `SignedIn.signIn(backend, email, password)`.
 */
object SignedIn {
    /**
     * Any failure reported by the login callback, any error message from the view model, or 60 s
     * without reaching HOME ends the wait with an IllegalStateException that names the email.
     */
    fun signIn(backend: BackendStandIn, email: String, password: String) {
        forgetEarlierApplication()
        freshComposeFrames()
        stopEarlierSocket()
        val app = RuntimeEnvironment.getApplication() as CoyoApplication
        app.sessionStore.setDomain(backend.domain)
        // Built from the application's generated component, so the view model uses the same
        // session store and network setup the screens use.
        val viewModel = ViewModelBindings.create(OnboardingViewModel::class.java, app.generatedComponent() as AppComponent, SavedStateHandle())
            as OnboardingViewModel
        var failed = false
        // failed is ORed, so once a call reports a failure it stays set even if a later call
        // reports success.
        viewModel.login({ failure, _ -> failed = failed || failure }, email, password)
        val end = System.currentTimeMillis() + 60_000
        // Polling stops only when the dialog state reaches HOME; each round runs the main looper
        // so the login's posted steps (token, cookie, user, contacts) can move on.
        while (viewModel.dialogState.value != TimelineDatabaseHolder.HOME) {
            check(!failed && viewModel.errorMessage.value == null && System.currentTimeMillis() < end) { "sign-in of $email failed" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/**
 * The job tests' fixture: the backend stand-in with Ada (who signs in) and Grace. After each test the
 * app's pending work runs, the stand-in closes and Koin stops, since the next test's application starts its own graph.
 */
abstract class StandInTest {
    /**
     * JUnit builds a new instance per test, so each test gets a new backend with freshly added
     * users.
     */
    protected val backend = BackendStandIn()
    protected val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    /**
     * Grace is added without a password; the tests use her as an author, not to sign in.
     */
    protected val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")

    @org.junit.After
    fun stop() = endTest(backend)
}

/**
 * A job test's end: the app's pending work runs, [backend] closes, Koin stops and FileProvider's roots are forgotten,
 * since the next test's application starts its own graph in its own folders.
 */
fun endTest(backend: BackendStandIn) {
    runPendingWork()
    // The backend closes only after the pending rounds, so a fetch still in flight is answered
    // rather than failing.
    backend.close()
    org.koin.core.context.stopKoin()
    forgetEarlierFileRoots()
}

/**
 * Lets the app's work still in flight (a query, a fetch) post its result to the main looper and run it, in [rounds] of
 * 50 ms: at a test's end, a result posted once the test ended would run as the next test's application starts, where
 * no activity thread is; within a test, a list settles once its stored results rebound its rows.
 */
fun runPendingWork(rounds: Int = 6) = repeat(rounds) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

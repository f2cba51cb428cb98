/*
 * Calls the app's HTTP clients against the backend: the Retrofit-style API from the app component,
 * and the ktor client registered in Koin as BaseHttpClient. Each test sets the session store's API
 * context and tokens, makes one call, and checks the response and what the store holds after it.
 * The refresh tests share staleCall, which sends a refused token so that the client's refresh path
 * runs. The last test points the store at a closed port to get the interceptor's local error
 * response.
 */
package com.quaranix.messenger.android

import app.continuation.ApiClient
import app.di.AppComponent
import backend.BackendStandIn
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's HTTP clients and their interceptors against the backend stand-in: auth header, token refresh, errors. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test")
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication
    /**
     * The domain is set when the test instance is made, so every call goes to this test's backend
     * unless a test changes it.
     */
    private val store = app.sessionStore.apply { setDomain(backend.domain) }
    /**
     * A getter, so each access fetches the interface from the component after the test has set up
     * the store.
     */
    private val api get() = (app.generatedComponent() as AppComponent).apiInterface.get() as CoyoApiInterface

    @After
    fun stop() = endTest(backend)

    /** The API context signs each call with the bearer token (BearerAuthInterceptor). */
    @Test
    fun bearerTokenSignsTheCalls() {
        store.apiContext = "api"
        // backend.signIn yields a token pair; first is used as the access token here, and second
        // as the refresh token in staleCall's caller.
        store.setAccessToken(backend.signIn(ada.id).first)
        assertEquals(ada.id, runBlocking { api.me() }.body()!!.id)
    }

    /** The ktor clients' call as the API context makes it, with a refused access token and [refreshToken]; its status and body. */
    private fun staleCall(refreshToken: String): Pair<Int, String> {
        store.apiContext = "api"
        store.setLoggedIn(true)
        store.setAccessToken("stale")
        store.setRefreshToken(refreshToken)
        val client = GlobalContext.get().get<HttpClient>(named("BaseHttpClient"))
        return runBlocking {
            GlobalContext.get().get<ApiClient>().saveSession(backend.domain, "stale", "", emptyList(), ada.id, true)
            client.get("${backend.domain}/api/users/me") { header("Authorization", "Bearer stale") }.let { it.status.value to it.bodyAsText() }
        }
    }

    /** A refused token is refreshed once with the refresh token and the call repeated (the ktor clients' Authenticator). */
    @Test
    fun staleTokenIsRefreshed() {
        // With Ada's real refresh token, the repeated call's body holds her id, and the store's
        // access token is no longer "stale".
        assertTrue(ada.id in staleCall(backend.signIn(ada.id).second).second)
        assertNotEquals("stale", store.accessToken)
    }

    /** A refresh the server refuses ends the session. */
    @Test
    fun refusedRefreshEndsTheSession() {
        // A refresh token the backend does not accept leaves the call at 401 and the store logged
        // out.
        assertEquals(401, staleCall("revoked").first)
        assertFalse(store.isLoggedIn)
    }

    /** An unreachable server gives the local error response 999 with its message (CookieSyncInterceptor). */
    @Test
    fun unreachableServerGivesALocalError() {
        // ServerSocket(0) takes a free port and use closes it at once, so a connection to that
        // port is refused.
        store.setDomain("http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}") // a port no server listens on
        val response = runBlocking { api.me() }
        assertEquals(999, response.code())
        assertEquals("Server is unreachable, please try again later.", response.message())
    }
}

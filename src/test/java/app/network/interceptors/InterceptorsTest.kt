/*
 * Calls a MockWebServer through OkHttp clients that each carry one of the app's interceptors. The
 * error client queues a single scripted response per call, which shows how
 * ErrorResponseInterceptor turns a 400, a bad body or a lost connection into an exception, a
 * passed-on response or code 999. The bearer client writes the session into SessionStore and into
 * the "session" preferences. It then reads the Authorization header the server actually received
 * as the API context and the domain change.
 */
package app.network.interceptors

import android.app.Application
import android.content.Context
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The HTTP interceptors' branches: the error interceptor's forced update, errors passed on and
 * failures as code 999; the bearer token only for the session's host in the API context. Under
 * Robolectric, as the interceptors log through Android's log and read the app's preferences.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterceptorsTest {
    private val server = MockWebServer()
    /**
     * Retries on connection failure are off, so a dropped connection reaches the interceptor once
     * instead of being tried again on the next queued response.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(ErrorResponseInterceptor(Json { ignoreUnknownKeys = true }))
        .retryOnConnectionFailure(false)
        .build()

    @After
    fun stop() = server.shutdown()

    /**
     * Every call queues exactly one response and requests the same path, so queued responses and
     * requests pair up in order.
     */
    private fun call(response: MockResponse): okhttp3.Response {
        server.enqueue(response)
        return client.newCall(Request.Builder().url(server.url("/api/users/me")).build()).execute()
    }

    @Test
    fun outdatedVersionForcesAnUpdateAndOtherErrorsPassOn() {
        // A 400 whose JSON errorStatus is MESSENGER_VERSION_OUTDATED surfaces as a thrown
        // AppUpdateForcedException instead of a response.
        assertThrows(AppUpdateForcedException::class.java) {
            call(MockResponse().setResponseCode(400).setBody("""{"errorStatus":"MESSENGER_VERSION_OUTDATED"}"""))
        }
        // Any other 400 with a JSON body comes back with its code unchanged, and its body can
        // still be read in full.
        val other = call(MockResponse().setResponseCode(400).setBody("""{"message":"bad input"}"""))
        assertEquals(400, other.code)
        assertEquals("""{"message":"bad input"}""", other.body!!.string())
        // A 404 passes through with its own code.
        assertEquals(404, call(MockResponse().setResponseCode(404)).code)
    }

    @Test
    fun failuresBecomeCode999() {
        // The connection closes before a response is read. Instead of an exception, the caller
        // gets code 999 with the fixed message below.
        val dropped = call(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(999, dropped.code)
        assertEquals("Server is unreachable, please try again later.", dropped.message)
        // A 400 whose body is no error response is folded into 999 as well.
        assertEquals(999, call(MockResponse().setResponseCode(400).setBody("not json")).code)
    }

    @Test
    fun bearerTokenGoesOnlyToTheSessionHostInTheApiContext() {
        // The interceptor's API context is read from this same "session" preferences file, which
        // the test edits directly below.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
        val store = SessionStore(preferences, RuntimeEnvironment.getApplication().resources, Json)
        store.setAccessToken("token-1")
        store.setDomain(server.hostName)
        val bearer = OkHttpClient.Builder().addInterceptor(BearerAuthInterceptor(store)).build()
        // Sends one request and returns the Authorization header the server saw, or null when none
        // was added.
        fun authorization(): String? {
            server.enqueue(MockResponse())
            bearer.newCall(Request.Builder().url(server.url("/api/users/me")).build()).execute().close()
            return server.takeRequest().getHeader("Authorization")
        }

        // The web context signs in with cookies.
        assertNull(authorization())
        // Setting api_context to "api" turns the bearer header on for requests to the stored
        // domain.
        preferences.edit().putString("api_context", "api").commit()
        assertEquals("Bearer token-1", authorization())
        // The stored domain is matched against the request's host. Once it names another host,
        // requests to the mock server carry no header even in the API context.
        store.setDomain("other.test")
        assertNull(authorization())
    }
}

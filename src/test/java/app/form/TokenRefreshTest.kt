/*
 * Sends real OkHttp calls through the app's Authenticator to an in-process backend whose access
 * tokens last one second, so a 1.1 s sleep makes the next request get a 401 and start the refresh
 * path. The recorded ErrorKinds and both stores are checked afterwards.
 */
package app.form

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.errors.ErrorHandler
import app.errors.ErrorKind
import backend.BackendStandIn
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Session check: a call the server refuses for an expired access token is repeated once with the
 * token the refresh grant gives; a refresh the server refuses ends the session. Against the backend stand-in, through the app's
 * authenticator, token client and stores.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshTest {
    private val backend = BackendStandIn(accessTokenLifetimeMillis = 1_000)
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sessionStore =
        SessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), context.resources, Json)
    /**
     * A file name unique to each instance gives each test its own DataStore, since two active
     * DataStores on one file in one process fail.
     */
    private val settings = SettingsRepository(PreferenceDataStoreFactory.create {
        File(context.filesDir, "settings-${System.nanoTime()}.preferences_pb")
    })
    private val reported = mutableListOf<ErrorKind>()
    /**
     * Overrides report to record each kind instead of acting on it, so the tests can assert what
     * was reported.
     */
    private val errorHandler = object : ErrorHandler() {
        override fun report(kind: ErrorKind) { reported += kind }
    }
    private val tokenClient = OAuthTokenClient(
        HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } },
        settings,
    )
    /**
     * Only the authenticator is installed; OkHttp calls it when a response is 401, and the token
     * client comes through a lambda.
     */
    private val client = OkHttpClient.Builder()
        .authenticator(Authenticator(errorHandler, { tokenClient }, settings, sessionStore))
        .build()
    private val user = backend.addUser("Ada", "Lovelace", "ada@intranet.test")

    @After
    fun stop() = backend.close()

    private fun signIn() {
        val (access, refresh) = backend.signIn(user.id)
        sessionStore.setDomain(backend.domain)
        sessionStore.setAccessToken(access)
        sessionStore.setRefreshToken(refresh)
        // The same session is written to SettingsRepository as well, with the access token and the
        // user id.
        runBlocking { settings.saveSession(backend.domain, access, "", emptyList(), user.id, true) }
    }

    /**
     * The bearer header is read from sessionStore at call time, so after the sleep the request
     * carries the expired token.
     */
    private fun me() = client.newCall(
        Request.Builder().url("${backend.domain}/web/users/me")
            .header("Authorization", "Bearer ${sessionStore.accessToken}").build()
    ).execute()

    @Test
    fun expiredTokenIsRefreshedAndTheCallRepeated() {
        signIn()
        val expired = sessionStore.accessToken
        val oldRefresh = sessionStore.refreshToken
        Thread.sleep(1_100)

        me().use { response ->
            assertEquals(200, response.code)
            assertTrue(response.body!!.string().contains("\"id\":\"${user.id}\""))
        }
        // Both tokens must have been replaced in the store, the refresh token as well as the
        // access token.
        assertNotEquals(expired, sessionStore.accessToken)
        assertNotEquals(oldRefresh, sessionStore.refreshToken)
        assertTrue(reported.isEmpty())
    }

    @Test
    fun refusedRefreshEndsTheSession() {
        signIn()
        // The refresh token is replaced by one the backend never issued, so the refresh grant is
        // refused.
        sessionStore.setRefreshToken("revoked")
        Thread.sleep(1_100)

        me().use { response -> assertEquals(401, response.code) }
        // A refused refresh clears the access token and reports UNAUTHORIZED exactly once, while
        // the caller still receives the original 401.
        assertEquals("", sessionStore.accessToken)
        assertEquals(listOf(ErrorKind.UNAUTHORIZED), reported)
    }
}

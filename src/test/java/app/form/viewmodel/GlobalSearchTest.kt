/*
 * Checks GlobalSearchViewModel against a BackendStandIn, using a real Ktor OkHttp client that
 * decodes JSON and skips unknown keys. signIn writes a session into a fresh SettingsRepository,
 * and the same repository is handed to GlobalSearchApi. search then starts a fetch and idles the
 * main looper until searchState leaves ResourceEmpty. The first test expects a success with one
 * user hit and no page group. The second stores a token the backend never issued and expects
 * ResourceError.
 */
package app.form.viewmodel

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.continuation.SettingsRepository
import app.form.GlobalSearchApi
import app.model.response.GlobalSearchResult
import backend.BackendStandIn
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.SessionStorage
import resource.GroupSettingsState
import resource.ResourceEmpty
import java.io.File

/**
 * Global search: the view model's search goes to the server's global search of the signed-in
 * user and shows the hits grouped by kind; a refused search shows an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalSearchTest {
    /**
     * Each test instance gets its own backend, which stop closes after the test.
     */
    private val backend = BackendStandIn()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The nanoTime suffix gives every instance its own preferences file, so a session saved by one
     * test never shows up in another.
     */
    private val settings = SettingsRepository(PreferenceDataStoreFactory.create {
        File(context.filesDir, "settings-${System.nanoTime()}.preferences_pb")
    })
    private val viewModel = GlobalSearchViewModel(SessionStorage(GlobalSearchApi(
        HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } },
        settings,
    )))

    @After
    fun stop() = backend.close()

    private fun signIn(accessToken: String) = runBlocking {
        val user = backend.addUser("Ada", "Lovelace", "ada@intranet.test")
        backend.addUser("Grace", "Hopper", "grace@intranet.test")
        // An empty accessToken means the first user is signed in at the backend and the first
        // element of the returned pair is stored as the token. Any other value is stored as it is,
        // which is how the refused-search test gets an unknown token to the server.
        settings.saveSession(backend.domain, accessToken.ifEmpty { backend.signIn(user.id).first }, "", emptyList(), user.id, true)
    }

    /**
     * This polls rather than idling once, because the result can arrive after any single idle. It
     * idles and sleeps 10 ms per turn until the state changes or 10 seconds pass. On timeout the
     * still-empty state is returned, and the caller's cast or type check then fails.
     */
    private fun search(term: String): GroupSettingsState {
        viewModel.fetchGlobalSearch(term, "EN", null)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.searchState.value == ResourceEmpty && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.searchState.value
    }

    @Test
    fun hitsComeGroupedByKind() {
        signIn("")
        // Of the two users added, only the first has this last name, so the user group totals 1.
        val result = (search("lovelace") as GroupSettingsState.ResourceSuccess).data as GlobalSearchResult

        assertEquals(1, result.user!!.total)
        assertEquals("Ada Lovelace", result.user!!.hits.single().data.displayName)
        assertNull(result.page)
    }

    @Test
    fun refusedSearchShowsAnError() {
        signIn("not-a-session")
        assertTrue(search("ada") is GroupSettingsState.ResourceError)
    }
}

/*
 * Starts the real graph on a Robolectric application and resolves each type the app reads; Koin's
 * get throws when a definition or one of its dependencies is missing, so the bare calls check that
 * everything resolves, and a few assertions pin down scope.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.errors.ErrorHandler
import app.form.Authenticator
import app.form.viewmodel.FormAppViewModel2
import app.form.viewmodel.GlobalSearchViewModel
import app.form.viewmodel.NotificationSettingsViewModel
import app.network.interceptors.BearerAuthInterceptor
import com.quaranix.messenger.android.KoinInitializer
import app.network.interceptors.DefaultHeadersInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LogInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.notification.settings.PostByNameFinder
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's Koin graph, as KoinInitializer starts it, builds what the app component and the
 * screens read from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinGraphTest {
    /**
     * Koin's global context allows one start at a time, so it is stopped after each test;
     * otherwise the next start would fail.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun graphBuildsWhatTheAppReads() {
        val context: Context = RuntimeEnvironment.getApplication()
        KoinInitializer.start(context)
        val koin = GlobalContext.get()
        val store = koin.get<SessionStore>()
        assertSame(store, koin.get<SessionStore>())
        // The store must hold the same SharedPreferences instance that the graph hands out to
        // everyone else.
        assertSame(koin.get<SharedPreferences>(), store.preferences)
        koin.get<Json>()
        koin.get<LoggingFilterInterceptor>()
        koin.get<BearerAuthInterceptor>()
        koin.get<DefaultHeadersInterceptor>()
        koin.get<HostRedirectInterceptor>()
        koin.get<LogInterceptor>()
        koin.get<ErrorHandler>()
        koin.get<CoroutineScope>()
        koin.get<Authenticator>()
        // ApiClient resolves to a SettingsRepository, and two requests give different objects, so
        // it is not a single.
        assertTrue(koin.get<ApiClient>() is SettingsRepository)
        assertNotSame(koin.get<ApiClient>(), koin.get<ApiClient>())
        // The three HTTP clients differ only by qualifier name; a misspelt name fails to resolve.
        for (name in listOf("BaseHttpClient", "OnboardHttpClient", "TokenHttpClient")) koin.get<HttpClient>(named(name))
        koin.get<FormAppViewModel2>()
        koin.get<GlobalSearchViewModel>()
        koin.get<NotificationSettingsViewModel>()
        koin.get<PostByNameFinder>()
        // Called once the graph is running; the test passes if the call does not throw.
        AppModule.provideKoinDependency()
    }
}

/*
 * Works as a table of Koin definition bodies: the registrar builds one instance per index, and
 * Koin calls invoke with the scope it resolves from, so each bare get() takes its type from the
 * parameter it fills. The definitions lean on one another (the interceptors on the session store
 * and Json, the session store on the preferences and Json, GlobalSearchApi on the base client).
 * Koin resolves these when an instance is first created, so a type missing from the modules fails
 * then rather than at start-up.
 */
package app.modules

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.crash.FirebaseCrashProxy
import app.di3.KoinModuleConfigurer
import app.di4.HttpClientFactory
import app.errors.ErrorHandler
import app.form.GlobalSearchApi
import app.form.ScopedComponent
import app.form.viewmodel.AuthRepositoryImpl
import app.form.viewmodel.DashboardViewModel
import app.form.viewmodel.FormAppViewModel2
import app.form.viewmodel.GlobalSearchViewModel
import app.form.viewmodel.NotificationSettingsViewModel
import app.network.interceptors.BearerAuthInterceptor
import app.network.interceptors.CacheControlInterceptor
import app.network.interceptors.CookieSyncInterceptor
import app.network.interceptors.DefaultHeadersInterceptor
import app.network.interceptors.ErrorResponseInterceptor
import app.network.interceptors.FailedRequestRecorderInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LogInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.network.interceptors.RetryInterceptor
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.ThreadTagInterceptor
import app.notification.settings.NotificationGroupProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import media.stub.NoOpMediaHandler
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import repository.OnboardLocalSource
import repository.SessionStorage

/**
 * The bodies of the Koin definitions that KoinModuleConfigurer registers; index picks the body
 * (the table: 0-2 the Base, Onboard and Token HTTP clients, 3 the error response interceptor,
 * 4 GlobalSearchApi, 5 ScopedComponent, 6 the media handler, 7 Json, 8-12 the form app's
 * repository and view models, 13-15 the error handler, log interceptor and application scope that
 * the app component reads (AppModule registers them), 16-18 the database, preferences and session store, 19 ApiClient,
 * 20-29 the OkHttp interceptors). Each resolves what it needs from the scope.
 */
class ModuleDefinitions(val index: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = with(scope) {
        // An index outside 0-29 throws when Koin first creates the instance. The bodies for 0-2
        // are identical, so whatever tells the three clients apart comes from how they are
        // registered, not from here.
        when (index) {
            // The three ktor clients share the app's interceptors and the token authenticator.
            0, 1, 2 -> HttpClientFactory.createHttpClient(
                authenticator = get(),
                loggingInterceptor = get(),
                hostSelectionInterceptor = get(),
                logErrorInterceptor = get(),
                setApiContextInterceptor = get(),
                threadTagInterceptor = get(),
                extra = { KoinModuleConfigurer(6)(this) },
                json = get(),
            )
            // Takes the registered Json, which index 7 builds, so error bodies are parsed with the
            // app's settings.
            3 -> ErrorResponseInterceptor(get<Json>())
            // The qualifier must match the name the base client is registered under, or resolution
            // fails.
            4 -> GlobalSearchApi(get<HttpClient>(named("BaseHttpClient")), get<ApiClient>())
            5 -> ScopedComponent()
            // androidContext() throws unless Koin was started with an Android context; indexes
            // 16-18 and 20 need it as well.
            6 -> NoOpMediaHandler(androidContext())
            // The builder block passes its JsonBuilder on to KoinModuleConfigurer(11); the Json
            // cannot change once built.
            7 -> Json { KoinModuleConfigurer(11)(this) }
            8 -> AuthRepositoryImpl()
            9 -> DashboardViewModel()
            10 -> GlobalSearchViewModel(get<SessionStorage>())
            11 -> FormAppViewModel2(get<OnboardLocalSource>())
            12 -> NotificationSettingsViewModel(get<NotificationGroupProvider>())
            13 -> ErrorHandler()
            14 -> LogInterceptor()
            // SupervisorJob keeps a failing child from cancelling the scope or its siblings; work
            // runs on the Default pool.
            15 -> CoroutineScope(SupervisorJob() + Dispatchers.Default)
            // Each invocation builds a new database object; Room opens the file on first access,
            // not here.
            16 -> Room.databaseBuilder(androidContext(), CoyoDatabase::class.java, "coyo.db").build()
            17 -> PreferenceManager.getDefaultSharedPreferences(androidContext())
            // Reads the preferences of 17, the app's resources and the Json of 7.
            18 -> SessionStore(get<SharedPreferences>(), androidContext().resources, get<Json>())
            // A factory: each lookup gets a new repository over the one preferences DataStore.
            19 -> SettingsRepository(get<DataStore<Preferences>>())
            // The app name is read from resources once, in the locale current at creation.
            20 -> DefaultHeadersInterceptor(get<Json>(), androidContext().getString(R.string.app_name))
            21 -> HostRedirectInterceptor(get<SessionStore>())
            22 -> CacheControlInterceptor()
            23 -> RetryInterceptor()
            24 -> CookieSyncInterceptor(get<SessionStore>(), get<ApiClient>())
            25 -> BearerAuthInterceptor(get<SessionStore>())
            26 -> SetApiContextInterceptor(get<SessionStore>())
            // BODY is the widest level: headers and full bodies of requests and responses.
            27 -> LoggingFilterInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            28 -> ThreadTagInterceptor()
            // FirebaseCrashlytics.getInstance() needs Firebase initialised before this definition
            // is first resolved.
            29 -> FailedRequestRecorderInterceptor(FirebaseCrashProxy(FirebaseCrashlytics.getInstance()))
            else -> throw IllegalArgumentException("No definition $index")
        }
    }
}

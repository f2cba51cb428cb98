/*
 * Koin definitions for the HTTP clients, API clients, Json, use cases and preference storage. The
 * three HttpClient definitions resolve the same Json, interceptors and authenticator by type and
 * differ only in their extra configuration block. API clients pick their HttpClient by qualifier
 * name, while use cases resolve their dependencies by type.
 */
package app.di4

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import app.data.repository.ListingRepository
import app.data.repository.PersistedRemoteRepository
import app.data.repository.RemoteDetailsRepository
import app.data.repository.RemoteRepository
import app.data.source.LookupDataSource
import app.data.source.QueryDataSource
import app.data.source.SyncDataSource
import app.di3.KoinModuleConfigurer
import app.domain.usecase.CombinedRemoteUseCase
import app.domain.usecase.ListingUseCase
import app.domain.usecase.LookupUseCase
import app.domain.usecase.QueryUseCase
import app.domain.usecase.SyncUseCase
import app.form.OnboardApiClient
import app.form.TokenApiClient
import app.model.Entry
import app.network.interceptors.ErrorResponseInterceptor
import app.session.SessionManager
import app.storage.LocalDataStore
import app.continuation.SessionStore as PreferencesStore
import app.support.ContextLambda
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

object NetworkDefinitions {

    /**
     * The KoinModuleConfigurer is constructed each time the extra block runs and is invoked with
     * the HttpClientConfig, not the Koin scope.
     */
    val httpClient: Definition<HttpClient> = {
        HttpClientFactory.createHttpClient(
            json = get(),
            loggingInterceptor = get(),
            threadTagInterceptor = get(),
            hostSelectionInterceptor = get(),
            setApiContextInterceptor = get(),
            logErrorInterceptor = get(),
            authenticator = get(),
            extra = { KoinModuleConfigurer(6)(this) }
        )
    }

    /**
     * Here this is the Koin scope running the definition, so the ModuleConfigurer is built once,
     * before the client, and is itself the extra block.
     */
    val scopedHttpClient: Definition<HttpClient> = {
        HttpClientFactory.createHttpClient(
            json = get(),
            loggingInterceptor = get(),
            threadTagInterceptor = get(),
            hostSelectionInterceptor = get(),
            setApiContextInterceptor = get(),
            logErrorInterceptor = get(),
            authenticator = get(),
            extra = ModuleConfigurer(this, 0)
        )
    }

    /**
     * Identical to scopedHttpClient except for the second ModuleConfigurer argument.
     */
    val alternateScopedHttpClient: Definition<HttpClient> = {
        HttpClientFactory.createHttpClient(
            json = get(),
            loggingInterceptor = get(),
            threadTagInterceptor = get(),
            hostSelectionInterceptor = get(),
            setApiContextInterceptor = get(),
            logErrorInterceptor = get(),
            authenticator = get(),
            extra = ModuleConfigurer(this, 1)
        )
    }

    val errorResponseInterceptor: Definition<ErrorResponseInterceptor> = {
        ErrorResponseInterceptor(get<Json>())
    }

    /**
     * The qualifier must match how the HttpClient was registered; an unqualified HttpClient
     * binding does not satisfy this lookup, and the same holds for OnboardHttpClient below.
     */
    val tokenApiClient: Definition<TokenApiClient> = {
        TokenApiClient(get<HttpClient>(named("TokenHttpClient")), get<LocalDataStore>())
    }

    val onboardApiClient: Definition<OnboardApiClient> = {
        OnboardApiClient(get<HttpClient>(named("OnboardHttpClient")), get<LocalDataStore>())
    }

    // The client, data store and dispatcher are resolved, but the manager itself only receives its mode.
    val sessionManager: Definition<SessionManager> = {
        val client = get<HttpClient>(named("TokenHttpClient"))
        val dataStore = get<LocalDataStore>()
        val dispatcher = Dispatchers.Default
        MutableSharedFlow<Any?>(extraBufferCapacity = 64)
        SessionManager(0)
    }

    /**
     * All builder settings come from KoinModuleConfigurer applied to the JsonBuilder; the HTTP
     * clients, ErrorResponseInterceptor and PreferencesStore resolve this Json by type.
     */
    val json: Definition<Json> = {
        Json { KoinModuleConfigurer(11)(this) }
    }

    val combinedRemoteUseCase: Definition<CombinedRemoteUseCase> = {
        CombinedRemoteUseCase(
            get<RemoteRepository>(),
            get<RemoteDetailsRepository>(),
            get<PersistedRemoteRepository>()
        )
    }

    /**
     * These use cases resolve LookupDataSource, SyncDataSource and QueryDataSource, not the remote
     * classes built in DataSourceDefinitions, so those exact types need bindings.
     */
    val lookupUseCase: Definition<LookupUseCase> = {
        LookupUseCase(get<LookupDataSource>())
    }

    val syncUseCase: Definition<SyncUseCase> = {
        SyncUseCase(get<SyncDataSource>())
    }

    val queryUseCase: Definition<QueryUseCase> = {
        QueryUseCase(get<QueryDataSource>())
    }

    val listingUseCase: Definition<ListingUseCase> = {
        ListingUseCase(get<ListingRepository>())
    }

    /**
     * The null content description marks the icon as decorative for accessibility services.
     */
    val placeholderIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(2131231346), contentDescription = null)
    }

    /**
     * Both pairEntries and combineEntries keep their arguments in call order and behave
     * identically.
     */
    val pairEntries: (Entry, Entry) -> Pair<Entry, Entry> = { first, second -> Pair(first, second) }

    val combineEntries: (Entry, Entry) -> Pair<Entry, Entry> = { first, second -> Pair(first, second) }

    /**
     * DataStore calls produceFile lazily, and okio turns the string from ContextLambda into a
     * Path. The SupervisorJob keeps one failed child from cancelling the IO scope, and nothing
     * here cancels it. With no corruption handler, a corrupted file surfaces as a read exception.
     * Two active instances on one file make DataStore fail, so this must yield one.
     */
    val preferencesDataStore: Definition<DataStore<Preferences>> = {
        val context = androidContext()
        val producePath: () -> String = ContextLambda(context, 7)
        PreferenceDataStoreFactory.createWithPath(
            corruptionHandler = null,
            migrations = emptyList(),
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { producePath().toPath() }
        )
    }

    val sharedPreferences: Definition<SharedPreferences> = {
        PreferenceManager.getDefaultSharedPreferences(androidContext())
    }

    /**
     * Built from the SharedPreferences definition above, the application's resources and the
     * shared Json.
     */
    val preferencesStore: Definition<PreferencesStore> = {
        PreferencesStore(get<SharedPreferences>(), androidContext().resources, get<Json>())
    }
}

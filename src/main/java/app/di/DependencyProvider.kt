package app.di

import android.content.Context
import androidx.room.Room
import app.camera.ContactUtils
import app.camera.MixpanelManager
import app.camera.WebUrlResolver
import app.content.TranslationsRepository
import app.modules.ApplicationModule
import app.network.NetworkModule
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.ThreadTagInterceptor
import app.validation.InputValidator
import app.websocket.ChannelNestedUser
import app.websocket.MimeTypeGuesser
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import crash.CrashProxy
import io.reactivex.Scheduler
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import kotlin.coroutines.CoroutineContext
import app.channel2.EventBus
import app.channel2.NotificationScheduler
import app.content.InvalidationTracker
import app.continuation.SessionStore
import app.notifications.Notifier
import app.reactions3.BadgeUpdater
import app.websocket.AccountManager
import app.websocket.ConfigurationStore
import app.websocket.LanguageManager
import app.sync.SyncMarkerDaoFactory
import app.websocket.PushRegistration
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import settings.ui.ThemeManager

/**
 * Makes the app component's binding with the given index; the component wraps it so that each
 * binding is made once. Bindings read from Koin need Koin started first.
 */
class DependencyProvider(private val component: AppComponent, private val index: Int) : dagger.internal.Provider<Any?> {
    private val context: Context get() = component.appContext.context
    private val module: ApplicationModule get() = component.localeProvider
    private val session: SessionStore get() = component.sharedPrefsStorage.get() as SessionStore
    private val database: CoyoDatabase get() = component.database.get() as CoyoDatabase

    override fun get(): Any? = when (index) {
        4 -> AppProviders.provideWebSocketConnection(module, context, session)
        5 -> AppProviders.provideSharedPrefsStorage(module)
        8 -> ChannelNestedUser(component.dispatcher.get() as CoroutineContext, session)
        11 -> Room.databaseBuilder(context, CoyoDatabase::class.java, "coyo.db").build()
        17 -> AppProviders.provideSyncState(module)
        18 -> AppProviders.provideCoyoApi(NetworkModule(), component.httpClientProvider.get() as OkHttpClient, component.jobQueue.get() as Scheduler, component.jsonProvider.get() as Json)
        30 -> AppProviders.provideResources(module, context)
        38 -> AppProviders.provideErrorHandler(module, context)
        42 -> component.createSessionStore()
        50 -> MimeTypeGuesser(context)
        53 -> database.getTimeTrackingDao()
        66 -> Room.inMemoryDatabaseBuilder(context, CoyoMemoryDatabase::class.java).build()
        75 -> WebUrlResolver(context, session)
        78 -> ContactUtils(context)
        84 -> database.getChannelDraftDao()
        87 -> TranslationsRepository(context, database)
        114 -> InputValidator
        160 -> {
            val network = NetworkModule()
            val crashProxy = component.crashProxyProvider.get() as CrashProxy
            AppProviders.provideHttpClient(
                network, context, ThreadTagInterceptor(), AppProviders.provideHostRedirectInterceptor(network),
                SetApiContextInterceptor(session), AppProviders.provideHttpLoggingInterceptor(network),
                AppProviders.provideFailedRequestRecorderInterceptor(network, crashProxy),
                AppProviders.provideLastRequestInterceptor(network, AppProviders.provideRequestListener(network, crashProxy))
            )
        }
        161 -> AppProviders.provideJson(NetworkModule())
        172 -> AppProviders.provideAnalyticsTracker(NetworkModule())
        15 -> SyncMarkerDaoFactory((component.sharedPrefsStorage.get() as SessionStore).preferences)
        45, 54 -> Dispatchers.IO
        47 -> Schedulers.io()
        67 -> MixpanelManager()
        73 -> Notifier(component.appContext.context)
        85 -> InvalidationTracker()
        105 -> ThemeManager()
        146 -> m6.ApplicationService()
        147 -> C8.AppLifecycleObserver()
        148 -> NotificationScheduler()
        149 -> EventBus()
        150 -> AccountManager()
        151 -> PushRegistration()
        152 -> BadgeUpdater()
        153 -> LanguageManager()
        154 -> ConfigurationStore()
        else -> throw AssertionError(index)
    }
}

/*
 * Builds the app graph's objects on demand: each instance stands for one index, and get() switches
 * on that index to construct the object, taking its dependencies from the component's other
 * providers, from Koin or from new instances. The private properties below re-read their provider
 * on every access, so a branch touches only the providers it names. The arms of the when are
 * independent, so their order carries no meaning, and an index with no arm throws AssertionError
 * on its first get().
 */
package app.di

import analytics.AnalyticsHelper
import android.app.Application
import android.content.Context
import app.camera.ImageCompressor
import app.camera.Uniquizer
import app.errors.ErrorHandler
import app.feed.BlogRepository
import app.feed.UploadsInteractor
import app.reactions3.AppRepository
import app.reactions3.JitTranslationRepository
import app.reactions3.ReactionManager
import app.image.CompressionOptions
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import app.websocket.SocketStatusRepository
import app.websocket.SubscriptionIdGenerator
import app.websocket.UploadManager
import app.websocket.UploadStorage
import app.websocket.WebSocketSubscriptionManager
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import androidx.room.Room
import androidx.room.RoomDatabase
import org.koin.core.context.GlobalContext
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
import app.adapter.ClientConfig
import features.FeatureFlags
import dispatch.Dispatcher
import app.channel2.AppConfig
import app.files.FileStore
import app.images.ImageLoader
import app.logging.TrackingLogger
import app.content.LinkRepository
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import navigation.NavigationHelper
import settings.ui.AppLockTimeOutDelegate
import settings.ui.ThemeManager
import androidx.hilt.work.WorkerAssistedFactory
import com.quaranix.messenger.android.io.network.FileTransferWorker
import com.quaranix.messenger.android.io.network.SessionCheckWorker
import com.quaranix.messenger.android.io.workmanager.StorageCleanupWorker

/**
 * Makes the app component's binding with the given index; the component wraps it so that each
 * binding is made once. Bindings read from Koin need Koin started first.
 */
class DependencyProvider(private val component: AppComponent, private val index: Int) : dagger.internal.Provider<Any?> {
    /**
     * These getters cache nothing and cast the provider's result each time; a provider of another
     * type throws ClassCastException only when a branch that reads it runs.
     */
    private val context: Context get() = component.appContext.context
    private val module: ApplicationModule get() = component.localeProvider
    private val session: SessionStore get() = component.sharedPrefsStorage.get() as SessionStore
    private val database: CoyoDatabase get() = component.database.get() as CoyoDatabase
    private val memoryDatabase: CoyoMemoryDatabase get() = component.memoryDatabase.get() as CoyoMemoryDatabase
    private val api: CoyoApiInterface get() = component.apiInterface.get() as CoyoApiInterface
    private val errorHandler: ErrorHandler get() = component.errorHandler.get() as ErrorHandler
    private val mimeTypeGuesser: MimeTypeGuesser get() = component.mimeTypeGuesser.get() as MimeTypeGuesser

    override fun get(): Any? = when (index) {
        4 -> AppProviders.provideWebSocketConnection(module, context, session)
        5 -> AppProviders.provideSharedPrefsStorage(module)
        // ChannelNestedUser gets the dispatcher, the session, one SyncMarkerDaoFactory and one
        // contacts repository right away; the file-sync, contact-source and channel repositories
        // are lambdas, built only when ChannelNestedUser calls them, and those lambdas close over
        // the same contacts and markers.
        8 -> {
            val dispatcher = component.dispatcher.get() as CoroutineContext
            val markers = SyncMarkerDaoFactory(session.preferences)
            val contacts = app.websocket.CommunityRepository(database.getChannelPinDao(), markers)
            ChannelNestedUser(dispatcher, session, { component.createFileSyncRepository() },
                { app.websocket.ContactSource(api, dispatcher, contacts, markers) },
                { app.websocket.ChannelRepository(context.cacheDir.path, dispatcher, component.httpClientProvider.get() as OkHttpClient,
                    component.jsonProvider.get() as Json, contacts, session, markers, ioutils.IoUtils(),
                    app.actions.FeatureAccess(session), component.createSessionStore()) },
                { contacts })
        }
        // The chat database is the one Koin holds, so both halves of the graph share one instance.
        11 -> GlobalContext.get().get<RoomDatabase>(RoomDatabase::class) as CoyoDatabase
        17 -> AppProviders.provideSyncState(module)
        // The main API is built over the shared HTTP client, job-queue scheduler and Json
        // providers, so its calls use whatever client httpClientProvider yields.
        18 -> AppProviders.provideCoyoApi(NetworkModule(), component.httpClientProvider.get() as OkHttpClient, component.jobQueue.get() as Scheduler, component.jsonProvider.get() as Json)
        30 -> AppProviders.provideResources(module, context)
        38 -> AppProviders.provideErrorHandler(module, context)
        // A new session store is requested from the component each time this arm runs.
        42 -> component.createSessionStore()
        // The compressor writes under the cache directory's compressed folder, and UploadStorage
        // casts context to Application, so this arm needs the component's context to be the
        // application itself.
        46 -> UploadManager(
            component.dispatcher.get() as CoroutineContext, component.jobQueue.get() as Scheduler,
            UploadsInteractor(api, ImageCompressor(CompressionOptions(context.cacheDir.path + "/compressed"))), component.createTaskRepository(),
            errorHandler, mimeTypeGuesser, UploadStorage(context.contentResolver, context as Application, component.uniquizer.get() as Uniquizer, mimeTypeGuesser),
            database.getChannelPinDao()
        )
        50 -> MimeTypeGuesser(context)
        52 -> database.getChannelPinDao()
        53 -> database.getTimeTrackingDao()
        // The capability cache reads serviceStarter as a WebSocketConnection, beside the API, the
        // session and the error handler.
        57 -> CapabilityCache(context, api, session, component.dispatcher.get() as CoroutineContext, errorHandler, component.serviceStarter.get() as WebSocketConnection)
        // An in-memory Room database: its contents last only as long as the process.
        66 -> Room.inMemoryDatabaseBuilder(context, CoyoMemoryDatabase::class.java).build()
        75 -> WebUrlResolver(context, session)
        // One CapabilityCache instance feeds both the image loader and its PreviewViewModel, and
        // one WebUrlResolver serves both the loader and its URL formatter; Glide.with on this
        // context ties the image requests to it rather than to a screen.
        74 -> (component.attachmentStore.get() as CapabilityCache).let { previews ->
            val urls = component.lazyBinding75.get() as WebUrlResolver
            app.images.ContactImageLoader(urls, app.camera.AttachmentImageUrlFormatter(urls), com.bumptech.glide.Glide.with(context),
                component.lazyBinding78.get() as ContactUtils, context, previews, app.actions.PreviewViewModel(previews))
        }
        78 -> ContactUtils(context)
        83 -> AttachmentManager(component.fileUploader.get() as UploadManager, component.createTaskRepository(), context, mimeTypeGuesser)
        84 -> database.getChannelDraftDao()
        87 -> TranslationsRepository(context, database)
        // Returns the InputValidator object itself, not a new instance.
        114 -> InputValidator
        117 -> weblogin.WebLoginBridge(session, component.jsonProvider.get() as Json)
        // The base client gets its interceptors in the listed order; newBuilder() keeps them and
        // appends the three below after them, so those run later in the chain. A fresh
        // NetworkModule is shared by the provider calls of this arm only.
        160 -> {
            val network = NetworkModule()
            val crashProxy = component.crashProxyProvider.get() as CrashProxy
            AppProviders.provideHttpClient(
                network, context, ThreadTagInterceptor(), AppProviders.provideHostRedirectInterceptor(network),
                SetApiContextInterceptor(session), AppProviders.provideHttpLoggingInterceptor(network),
                AppProviders.provideFailedRequestRecorderInterceptor(network, crashProxy),
                AppProviders.provideLastRequestInterceptor(network, AppProviders.provideRequestListener(network, crashProxy))
            ).newBuilder() // after the host redirect: the version headers (forced update), the session's cookies and CSRF token, the bearer token
                .addInterceptor(AppProviders.provideDefaultHeadersInterceptor(network, component.jsonProvider.get() as Json, context.resources))
                .addInterceptor(GlobalContext.get().get<app.network.interceptors.CookieSyncInterceptor>(app.network.interceptors.CookieSyncInterceptor::class))
                .addInterceptor(AppProviders.provideBearerAuthInterceptor(network)).build()
        }
        161 -> AppProviders.provideJson(NetworkModule())
        163 -> WebSocketSubscriptionManager(component.serviceStarter.get() as WebSocketConnection)
        // Indices 164 and 165 each build a separate SubscriptionIdGenerator over the same session
        // and uniquizer.
        164, 165 -> SubscriptionIdGenerator(session, component.uniquizer.get() as Uniquizer)
        166 -> ReactionManager(api, session, component.dispatcher.get() as CoroutineContext, component.featureAccess(), memoryDatabase, component.lazyBinding67.get() as MixpanelManager)
        167 -> SocketStatusRepository()
        // The blog repository takes the memory database's like and message DAOs, a new
        // JitTranslationRepository and a new AppRepository over the memory poll DAO, with the
        // dispatcher provider's context for both.
        168 -> BlogRepository(
            api, errorHandler, session, memoryDatabase.getMemoryLikeDao(), memoryDatabase.getMemoryMessageDao(),
            component.createTranslationsStore(), component.dispatcher.get() as CoroutineContext,
            JitTranslationRepository(api, session, errorHandler), component.featureAccess(),
            AppRepository(memoryDatabase.getMemoryPollDao(), component.dispatcher.get() as CoroutineContext, api, session)
        )
        169 -> AnalyticsHelper()
        63 -> TrackingLogger()
        107 -> FileStore(context)
        109 -> ImageLoader(context)
        170 -> AppConfig()
        171 -> ClientConfig(session)
        173 -> FeatureFlags(component.configurationStoreProvider.get() as ConfigurationStore)
        174 -> java.util.Locale.getDefault().toLanguageTag() // the device language (the post editor reads it)
        176 -> Dispatcher()
        175 -> NavigationHelper()
        187 -> AppLockTimeOutDelegate(session)
        // Returns the domain's value at the moment get() runs, not a live view of the session.
        188 -> session.domain
        189 -> database.getAttachmentUploadDao()
        190 -> LinkRepository()
        // The onboarding API gets its own Retrofit instance on the same HTTP client, scheduler and
        // Json as the main API.
        191 -> NetworkModule.createRetrofitBuilder(component.jobQueue.get() as Scheduler, component.jsonProvider.get() as Json)
            .client(component.httpClientProvider.get() as OkHttpClient).build().create(OnboardApiInterface::class.java)
        172 -> AppProviders.provideAnalyticsTracker(NetworkModule())
        // A separate SyncMarkerDaoFactory from the one index 8 makes, over the same preferences.
        15 -> SyncMarkerDaoFactory((component.sharedPrefsStorage.get() as SessionStore).preferences)
        // Both indices resolve to the one Dispatchers.IO object.
        45, 54 -> Dispatchers.IO
        47 -> Schedulers.io()
        67 -> MixpanelManager()
        73 -> Notifier(component.appContext.context)
        85 -> InvalidationTracker()
        105 -> ThemeManager()
        146 -> m6.ApplicationService()
        // The sync controller runs on the Android main-thread scheduler and gets a new
        // MediaPlaybackConnection over the context each time this arm runs.
        147 -> AppProviders.provideSyncController(module, component.serviceStarter.get() as WebSocketConnection,
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), AppProviders.provideActiveChannel(module),
            component.channelNestedUserProvider.get() as ChannelNestedUser, component.fileUploader.get() as UploadManager, session,
            component.createChatRepository(), component.uniquizer.get() as Uniquizer, MediaPlaybackConnection(context))
        148 -> NotificationScheduler()
        149 -> EventBus()
        150 -> AccountManager()
        151 -> PushRegistration()
        152 -> BadgeUpdater()
        153 -> LanguageManager()
        154 -> ConfigurationStore(session.preferences)
        // The factories of the worker factory map that InjectingApplication hands to WorkManager.
        157 -> WorkerAssistedFactory<FileTransferWorker> { c, p -> FileTransferWorker(c, p, session, component.createTaskRepository(),
            database.getAttachmentDao(), api, mimeTypeGuesser, component.httpClientProvider.get() as OkHttpClient) }
        // These three worker factories read the session, DAOs, API and other dependencies inside
        // their lambdas, so each is resolved from the component when WorkManager creates a worker,
        // not when the factory is built; the task repository and file transfer service are made
        // anew for every worker.
        158 -> WorkerAssistedFactory<SessionCheckWorker> { c, p -> SessionCheckWorker(c, p, session, component.createFileTransferService(),
            component.onboardApiProvider.get() as OnboardApiInterface, component.jobQueue.get() as Scheduler) }
        // StorageCleanupWorker gets the object provideDbr returns, made per worker over a new
        // IoUtils, the session, the main database and coroutineContext's provider cast to
        // CoroutineDispatcher.
        159 -> WorkerAssistedFactory<StorageCleanupWorker> { c, p -> StorageCleanupWorker(c, p,
            AppProviders.provideDbr(module, context, ioutils.IoUtils(), session, database, component.coroutineContext.get() as kotlinx.coroutines.CoroutineDispatcher)) }
        else -> throw AssertionError(index)
    }
}

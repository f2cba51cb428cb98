/*
 * Supplies static factory methods for a Dagger graph, and each takes a module argument it never
 * reads. Some build their object from their arguments. Others fetch an instance from the global
 * Koin container by class, cast it and pass it through Dagger's non-null check. On the network
 * side, interceptors are provided one by one, provideHttpClient chains several of them into one
 * OkHttpClient with a disk cache, and provideCoyoApi builds the Retrofit API interface on that
 * client.
 */
package app.di

import app.crash.FirebaseCrashProxy as AnalyticsTracker
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.camera.ActiveChannel
import app.camera.SyncController
import app.camera.Uniquizer
import app.content.ChatRepository
import app.continuation.SessionStore
import app.data.ChannelStore
import app.di2.LastRequestListener
import app.form.Authenticator
import app.network.interceptors.BearerAuthInterceptor
import app.network.interceptors.DefaultHeadersInterceptor
import app.network.interceptors.ErrorResponseInterceptor
import app.network.interceptors.FailedRequestRecorderInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LogInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.ThreadTagInterceptor
import app.websocket.ChannelNestedUser
import app.websocket.UploadManager
import cleanup.StorageCleanup
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import app.modules.ApplicationModule as AppModule
import crash.CrashProxy
import app.errors.ErrorHandler
import ioutils.IoUtils
import kotlinx.serialization.json.Json
import logging.TreeAdapter
import app.network.NetworkModule
import requests.LastRequestInterceptor
import tracking.CrashTracker
import java.io.File
import java.util.Objects
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.internal.Preconditions
import io.reactivex.Scheduler
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import timber.log.Timber

// Bindings marked as coming from Koin are looked up in the global Koin container,
// which has to be started before any of them is requested.
abstract class AppProviders : dagger.internal.Provider<Any?> {
    companion object {
        /**
         * Wraps the given tree in a new TreeAdapter and sets nothing else.
         */
        @JvmStatic
        fun provideTreeAdapter(module: NetworkModule, tree: Timber.Tree): TreeAdapter =
            TreeAdapter(tree)

        /**
         * Each call makes a new ActiveChannel and copies ChannelStore's current channel into it
         * once, so this method does not carry over later ChannelStore changes.
         */
        @JvmStatic
        fun provideActiveChannel(module: AppModule): ActiveChannel {
            val activeChannel = ActiveChannel()
            activeChannel.channelId = ChannelStore.get().channel
            return activeChannel
        }

        @JvmStatic
        fun provideCacheDirPath(module: AppModule, context: Context): String {
            val path = context.getCacheDir().getPath()
            // Dagger's check throws NullPointerException if the path is null, so no dependant ever
            // receives null.
            Preconditions.checkNotNullFromProvides(path)
            return path
        }

        /**
         * Passes the arguments straight through in their declared order and adds no logic of its
         * own.
         */
        @JvmStatic
        fun provideSyncController(
            module: AppModule,
            serviceStarter: WebSocketConnection,
            scheduler: Scheduler,
            activeChannel: ActiveChannel,
            modelSyncer: ChannelNestedUser,
            fileUploader: UploadManager,
            sharedPrefsStorage: SessionStore,
            timeTrackingRepository: ChatRepository,
            uniqueable: Uniquizer,
            mediaPlaybackServiceStarter: MediaPlaybackConnection
        ): SyncController {
            return SyncController(
                serviceStarter, scheduler, activeChannel, modelSyncer, fileUploader,
                sharedPrefsStorage, timeTrackingRepository, uniqueable, mediaPlaybackServiceStarter)
        }

        /**
         * The Koin lookup is by class with no qualifier and returns Any, so the cast throws
         * ClassCastException if another type is bound under that class. If GlobalContext holds no
         * application, IllegalStateException is thrown before any lookup. The same pattern repeats
         * in every Koin-backed provider below.
         */
        @JvmStatic
        fun provideHttpLoggingInterceptor(module: NetworkModule): LoggingFilterInterceptor {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = koinApplication
                .get<Any>(LoggingFilterInterceptor::class, null) as LoggingFilterInterceptor
            Preconditions.checkNotNullFromProvides(interceptor)
            return interceptor
        }

        /**
         * Nothing is cached here, so each call makes a new IoUtils.
         */
        @JvmStatic
        fun provideIoUtils(module: AppModule): IoUtils = IoUtils()

        @JvmStatic
        fun provideJson(module: NetworkModule): Json {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val json = koinApplication.get<Any>(Json::class, null) as Json
            Preconditions.checkNotNullFromProvides(json)
            return json
        }

        /**
         * The listener arrives as a parameter, and provideRequestListener builds one around a
         * CrashProxy.
         */
        @JvmStatic
        fun provideLastRequestInterceptor(
            module: NetworkModule,
            lastRequestListener: LastRequestListener
        ): LastRequestInterceptor {
            return LastRequestInterceptor(lastRequestListener)
        }

        @JvmStatic
        fun provideBearerAuthInterceptor(module: NetworkModule): BearerAuthInterceptor {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = koinApplication
                .get<Any>(BearerAuthInterceptor::class, null) as BearerAuthInterceptor
            Preconditions.checkNotNullFromProvides(interceptor)
            return interceptor
        }

        @JvmStatic
        fun provideLogInterceptor(module: NetworkModule): LogInterceptor {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = koinApplication
                .get<Any>(LogInterceptor::class, null) as LogInterceptor
            Preconditions.checkNotNullFromProvides(interceptor)
            return interceptor
        }

        /**
         * The argument order changes on the way through: context is the last StorageCleanup
         * constructor argument, after the dispatcher.
         */
        @JvmStatic
        fun provideDbr(
            module: AppModule,
            context: Context,
            ioUtils: IoUtils,
            sharedPrefsStorage: SessionStore,
            database: CoyoDatabase,
            coroutineCtx: CoroutineDispatcher
        ): StorageCleanup {
            return StorageCleanup(ioUtils, sharedPrefsStorage, database, coroutineCtx, context)
        }

        /**
         * Returns a new Uniquizer, the type provideSyncController takes as its uniqueable
         * argument.
         */
        @JvmStatic
        fun provideSyncState(module: AppModule): Uniquizer = Uniquizer()

        /**
         * The context argument is not read, and the handler returned is whatever Koin holds.
         */
        @JvmStatic
        fun provideErrorHandler(module: AppModule, context: Context): ErrorHandler {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val handler = koinApplication
                .get<Any>(ErrorHandler::class, null) as ErrorHandler
            Preconditions.checkNotNullFromProvides(handler)
            return handler
        }

        /**
         * Each call makes a new connection whose bound flag starts false.
         */
        @JvmStatic
        fun provideWebSocketConnection(
            module: AppModule,
            context: Context,
            sharePrefsStorage: SessionStore
        ): WebSocketConnection {
            return WebSocketConnection(context, sharePrefsStorage)
        }

        @JvmStatic
        fun provideAuthenticator(module: NetworkModule): Authenticator {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val authenticator = koinApplication
                .get<Any>(Authenticator::class, null) as Authenticator
            Preconditions.checkNotNullFromProvides(authenticator)
            return authenticator
        }

        @JvmStatic
        fun provideAdapterInterceptor(module: NetworkModule, adapter: Json): ErrorResponseInterceptor {
            return ErrorResponseInterceptor(adapter)
        }

        /**
         * Application interceptors run in the order they are added: thread tag, host redirect, API
         * context, logging filter, then failed-request recorder. Responses come back through them
         * in reverse order. Reordering them changes what the later ones see; for example, any
         * request change made by the host redirect interceptor is visible to the logging filter.
         */
        @JvmStatic
        fun provideHttpClient(
            module: NetworkModule,
            context: Context,
            threadTagInterceptor: ThreadTagInterceptor,
            hostSelectionInterceptor: HostRedirectInterceptor,
            setApiContextInterceptor: SetApiContextInterceptor,
            coyoHttpLoggingInterceptor: LoggingFilterInterceptor,
            logErrorInterceptor: FailedRequestRecorderInterceptor,
            lastRequestInterceptor: LastRequestInterceptor
        ): OkHttpClient {
            // Because lastRequestInterceptor is a network interceptor, OkHttp skips it for
            // responses served entirely from the cache set up below, and runs it for each actual
            // network call.
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(threadTagInterceptor)
            builder.addInterceptor(hostSelectionInterceptor)
            builder.addInterceptor(setApiContextInterceptor)
            builder.addInterceptor(coyoHttpLoggingInterceptor)
            builder.addInterceptor(logErrorInterceptor)
            // Registered as a network interceptor, after the application interceptors
            builder.addNetworkInterceptor(lastRequestInterceptor)
            // The disk cache holds 50L * 1024 * 1024 = 52,428,800 bytes in the coyo_network folder
            // of the application cache dir. The L suffix keeps the product a Long, the type Cache
            // expects for its size.
            builder.cache(Cache(File(context.getApplicationContext().getCacheDir(), "coyo_network"), 50L * 1024 * 1024))
            return builder.build()
        }

        @JvmStatic
        fun provideCoyoApi(
            module: NetworkModule,
            httpClient: OkHttpClient,
            apiScheduler: Scheduler,
            json: Json
        ): CoyoApiInterface {
            // NetworkModule's builder gets the scheduler and Json first and the client is attached
            // after; requireNonNull rejects a null client with the message client == null.
            val builder = NetworkModule.createRetrofitBuilder(apiScheduler, json)
            Objects.requireNonNull(httpClient, "client == null")
            builder.client(httpClient)
            // Retrofit generates an implementation of the interface at runtime, and the cast and
            // check only confirm its type and that it is non-null.
            val api = builder.build().create(CoyoApiInterface::class.java) as CoyoApiInterface
            Preconditions.checkNotNullFromProvides(api)
            return api
        }

        /**
         * AnalyticsTracker is the import alias of FirebaseCrashProxy, here wrapping the default
         * FirebaseCrashlytics instance.
         */
        @JvmStatic
        fun provideAnalyticsTracker(module: NetworkModule): AnalyticsTracker {
            val instance = FirebaseCrashlytics.getInstance()
            return AnalyticsTracker(instance)
        }

        /**
         * jsonAdapter and resources are not read, and the interceptor returned is the one Koin
         * holds.
         */
        @JvmStatic
        fun provideDefaultHeadersInterceptor(
            module: NetworkModule,
            jsonAdapter: Json,
            resources: Resources
        ): DefaultHeadersInterceptor {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = koinApplication
                .get<Any>(DefaultHeadersInterceptor::class, null) as DefaultHeadersInterceptor
            Preconditions.checkNotNullFromProvides(interceptor)
            return interceptor
        }

        @JvmStatic
        fun provideHostRedirectInterceptor(module: NetworkModule): HostRedirectInterceptor {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = koinApplication
                .get<Any>(HostRedirectInterceptor::class, null) as HostRedirectInterceptor
            Preconditions.checkNotNullFromProvides(interceptor)
            return interceptor
        }

        /**
         * The same CrashProxy type also feeds the failed-request recorder and the crash tracker
         * below.
         */
        @JvmStatic
        fun provideRequestListener(module: NetworkModule, crashProxy: CrashProxy): LastRequestListener {
            return LastRequestListener(crashProxy)
        }

        @JvmStatic
        fun provideFailedRequestRecorderInterceptor(
            module: NetworkModule,
            crashProxy: CrashProxy
        ): FailedRequestRecorderInterceptor {
            return FailedRequestRecorderInterceptor(crashProxy)
        }

        @JvmStatic
        fun provideResources(module: AppModule, context: Context): Resources {
            val resources = context.getResources()
            Preconditions.checkNotNullFromProvides(resources)
            return resources
        }

        /**
         * SessionStore is taken from Koin rather than built here, so callers get the instance Koin
         * holds.
         */
        @JvmStatic
        fun provideSharedPrefsStorage(module: AppModule): SessionStore {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val instance = koinApplication
                .get<Any>(SessionStore::class, null) as SessionStore
            Preconditions.checkNotNullFromProvides(instance)
            return instance
        }

        @JvmStatic
        fun provideSharedPreferences(module: AppModule): SharedPreferences {
            val koinApplication = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val root = koinApplication
                .get<Any>(SharedPreferences::class, null) as SharedPreferences
            Preconditions.checkNotNullFromProvides(root)
            return root
        }

        /**
         * Each call wraps the CrashProxy in a new CrashTracker.
         */
        @JvmStatic
        fun provideCrashTracker(module: NetworkModule, crashProxy: CrashProxy): CrashTracker =
            CrashTracker(crashProxy)
    }
}

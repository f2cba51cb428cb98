package app.di

import analytics.AnalyticsTracker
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
import core.AppModule
import crash.CrashProxy
import errors.ErrorHandler
import ioutils.IoUtils
import kotlinx.serialization.json.Json
import logging.TreeAdapter
import networking.NetworkModule
import requests.LastRequestInterceptor
import tracking.CrashTracker
import java.io.File
import java.util.Objects

// Bindings marked as coming from Koin are looked up in the global Koin container,
// which has to be started before any of them is requested.
abstract class AppProviders : qc.c_2 {
    /**
     * Each Koin-backed provider below throws IllegalStateException when Koin has not been started,
     * so these bindings must not be requested before Koin starts.
     */
    companion object {
        @JvmStatic
        fun provideTreeAdapter(module: NetworkModule, tree: Gh.b_2): TreeAdapter =
            TreeAdapter(tree)

        @JvmStatic
        fun provideActiveChannel(module: AppModule): ActiveChannel {
            // The channel id is copied from ChannelStore once, when the instance is created. Later
            // changes in the store are not seen unless channelId is set again.
            val activeChannel = ActiveChannel()
            activeChannel.channelId = ChannelStore.get().channel
            return activeChannel
        }

        @JvmStatic
        fun provideCacheDirPath(module: AppModule, context: Context): String {
            // This is the path of the context's cache directory, so the system may clear its
            // contents when storage runs low.
            val path = context.getCacheDir().getPath()
            com.bumptech.glide.d_2.c(path)
            return path
        }

        @JvmStatic
        fun provideSyncController(
            module: AppModule,
            serviceStarter: WebSocketConnection,
            scheduler: cd.o_2,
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

        @JvmStatic
        fun provideHttpLoggingInterceptor(module: NetworkModule): LoggingFilterInterceptor {
            // The lookup fails fast with an explicit message, rather than a NullPointerException,
            // when Koin is not running.
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            // The result is cast straight to the requested type. If Koin holds no matching
            // definition, the failure happens here and not at the call site.
            val interceptor = (koinApplication.D as jh.a).d
                .a(LoggingFilterInterceptor::class, null) as LoggingFilterInterceptor
            com.bumptech.glide.d_2.c(interceptor)
            return interceptor
        }

        @JvmStatic
        fun provideIoUtils(module: AppModule): IoUtils = IoUtils()

        @JvmStatic
        fun provideJson(module: NetworkModule): Json {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val json = (koinApplication.D as jh.a).d.a(Json::class, null) as Json
            com.bumptech.glide.d_2.c(json)
            return json
        }

        @JvmStatic
        fun provideLastRequestInterceptor(
            module: NetworkModule,
            lastRequestListener: LastRequestListener
        ): LastRequestInterceptor {
            return LastRequestInterceptor(lastRequestListener)
        }

        @JvmStatic
        fun provideBearerAuthInterceptor(module: NetworkModule): BearerAuthInterceptor {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = (koinApplication.D as jh.a).d
                .a(BearerAuthInterceptor::class, null) as BearerAuthInterceptor
            com.bumptech.glide.d_2.c(interceptor)
            return interceptor
        }

        @JvmStatic
        fun provideLogInterceptor(module: NetworkModule): LogInterceptor {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = (koinApplication.D as jh.a).d
                .a(LogInterceptor::class, null) as LogInterceptor
            com.bumptech.glide.d_2.c(interceptor)
            return interceptor
        }

        /**
         * The context is passed last, after the storage and database dependencies, to match the
         * StorageCleanup constructor order.
         */
        @JvmStatic
        fun provideDbr(
            module: AppModule,
            context: Context,
            ioUtils: IoUtils,
            sharedPrefsStorage: SessionStore,
            database: CoyoDatabase,
            coroutineCtx: Wd.m_2
        ): StorageCleanup {
            return StorageCleanup(ioUtils, sharedPrefsStorage, database, coroutineCtx, context)
        }

        @JvmStatic
        fun provideSyncState(module: AppModule): Uniquizer = Uniquizer()

        @JvmStatic
        fun provideErrorHandler(module: AppModule, context: Context): ErrorHandler {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val handler = (koinApplication.D as jh.a).d
                .a(ErrorHandler::class, null) as ErrorHandler
            com.bumptech.glide.d_2.c(handler)
            return handler
        }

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
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val authenticator = (koinApplication.D as jh.a).d
                .a(Authenticator::class, null) as Authenticator
            com.bumptech.glide.d_2.c(authenticator)
            return authenticator
        }

        @JvmStatic
        fun provideAdapterInterceptor(module: NetworkModule, adapter: Json): ErrorResponseInterceptor {
            return ErrorResponseInterceptor(adapter)
        }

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
        ): Yf.C_2 {
            // Interceptors are added in the order they should see the request: thread tag, host
            // redirect, API context, logging, then failure recording.
            val builder = Yf.B_2()
            builder.a(threadTagInterceptor)
            builder.a(hostSelectionInterceptor)
            builder.a(setApiContextInterceptor)
            builder.a(coyoHttpLoggingInterceptor)
            builder.a(logErrorInterceptor)
            // Registered as a network interceptor, after the application interceptors
            builder.d.add(lastRequestInterceptor)
            // Using the application context keeps the HTTP cache tied to the app's cache directory
            // rather than to whichever context was injected. Every client built here shares the
            // "coyo_network" folder.
            builder.l = Yf.f_2(File(context.getApplicationContext().getCacheDir(), "coyo_network"))
            return Yf.C_2(builder)
        }

        @JvmStatic
        fun provideCoyoApi(
            module: NetworkModule,
            httpClient: Yf.C_2,
            apiScheduler: cd.o_2,
            json: Json
        ): CoyoApiInterface {
            val builder = NetworkModule.createRetrofitBuilder(apiScheduler, json)
            // A null client fails here with the message "client == null" instead of failing later
            // when the first request is built.
            Objects.requireNonNull(httpClient, "client == null")
            builder.e = httpClient
            // One implementation of CoyoApiInterface is created per call, backed by the given
            // client, scheduler and Json.
            val api = builder.b().x(CoyoApiInterface::class.java) as CoyoApiInterface
            com.bumptech.glide.d_2.c(api)
            return api
        }

        @JvmStatic
        fun provideAnalyticsTracker(module: NetworkModule): AnalyticsTracker {
            // The tracker wraps whatever instance this returns at call time.
            val instance = Fa.c_2.a()
            return AnalyticsTracker(instance)
        }

        @JvmStatic
        fun provideDefaultHeadersInterceptor(
            module: NetworkModule,
            jsonAdapter: Json,
            resources: Resources
        ): DefaultHeadersInterceptor {
            // jsonAdapter and resources are not used here; the interceptor comes fully built from
            // Koin.
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = (koinApplication.D as jh.a).d
                .a(DefaultHeadersInterceptor::class, null) as DefaultHeadersInterceptor
            com.bumptech.glide.d_2.c(interceptor)
            return interceptor
        }

        @JvmStatic
        fun provideHostRedirectInterceptor(module: NetworkModule): HostRedirectInterceptor {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val interceptor = (koinApplication.D as jh.a).d
                .a(HostRedirectInterceptor::class, null) as HostRedirectInterceptor
            com.bumptech.glide.d_2.c(interceptor)
            return interceptor
        }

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
            com.bumptech.glide.d_2.c(resources)
            return resources
        }

        @JvmStatic
        fun provideSharedPrefsStorage(module: AppModule): SessionStore {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val instance = (koinApplication.D as jh.a).d
                .a(SessionStore::class, null) as SessionStore
            com.bumptech.glide.d_2.c(instance)
            return instance
        }

        @JvmStatic
        fun provideSharedPreferences(module: AppModule): SharedPreferences {
            val koinApplication = bh.a.b ?: throw IllegalStateException("KoinApplication has not been started")
            val root = (koinApplication.D as jh.a).d
                .a(SharedPreferences::class, null) as SharedPreferences
            com.bumptech.glide.d_2.c(root)
            return root
        }

        @JvmStatic
        fun provideCrashTracker(module: NetworkModule, crashProxy: CrashProxy): CrashTracker =
            CrashTracker(crashProxy)
    }
}

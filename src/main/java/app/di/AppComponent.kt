package app.di

import android.webkit.WebStorage
import app.actions.FeatureAccess
import app.analytics.AnalyticsTracker
import app.camera.Uniquizer
import app.channels.ChannelDaoWrapper
import app.comments.CommentableRepository
import app.comments.TranslationsLoader
import app.community.CommunityRepository
import app.concurrency.AppCoroutineContext
import app.consumers.ErrorConsumer
import app.content.AnalyticsRepository
import app.content.ChatRepository
import app.content.InvalidationTracker
import app.content.TranslationsRepository
import measurement.AppContextHolder
import app.continuation.SessionStore
import app.coroutines.AttachmentDaoWrapper
import app.di2.AppModule
import app.dispatch.FileOpener
import app.entry.ApplicationEntryPoint
import app.entry.builders.ComponentBuilderEntryPoint
import app.entry.builders.ServiceBuilderEntryPoint
import app.errors.ErrorHandler
import app.events.EventBus
import app.feed.ChannelRepository
import app.generated.GeneratedComponent
import app.inject.LazyBinding
import app.inject.LazyProvider
import app.keys.AppKeyRegistry
import app.likes.AttachmentChecks
import app.messages.MessageDaoWrapper
import app.modules.ApplicationModule
import app.notifications.Notifier
import app.persistence.dao.CacheStorage
import app.persistence.dao.EntityUpdateAdapter
import app.persistence.dao.NewsDao
import app.reactions3.JwtTokenProvider
import app.scheduling.ApiScheduler
import app.storage.KeyValueStore
import app.sync.SyncMarkerDaoFactory
import app.weblogin.callback.LogoutUseCase
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import app.websocket.MimeTypeGuesser
import app.websocket.UploadManager
import com.bumptech.glide.d_2
import com.quaranix.messenger.android.di.application.GlideConfig
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.google.android.gms.internal.measurement.c2_2
import media.stub.NoOpMediaHandler

// Application-wide dependency graph; each binding is resolved lazily by its index through DependencyProvider.
class AppComponent(
    applicationModule: ApplicationModule,
    val keyValueStore: KeyValueStore,
    val networkConfig: ErrorConsumer,
    val analyticsTracker: AnalyticsTracker,
    val coroutineScope: AppKeyRegistry,
    val appContext: AppContextHolder,
    val cacheDirectory: CacheStorage,
    val applicationScope: AppKeyRegistry,
    val localeProvider: AttachmentChecks,
    val cacheStore: KeyValueStore,
    val eventBus: EventBus,
    val resourceProvider: NoOpMediaHandler,
    val appStorage: CacheStorage,
    val networkCache: ErrorConsumer
) : ComponentBuilderEntryPoint, ServiceBuilderEntryPoint, GeneratedComponent, FeaturedPostItem, GlideConfig.Options,
    ApplicationEntryPoint {
    /**
     * The component passes itself to every binding so each one can resolve its own dependencies
     * from this graph when first requested.
     */
    val self: AppComponent = this

    /**
     * The number is the binding's index. Field names do not always match it: database uses 11,
     * apiInterface 18 and notifier 73. Declaration order also differs from index order, so look up
     * a binding by its index, never by its position in this list.
     */
    val lazyBinding2: LazyBinding<*> = c2_2.o(self, 2)
    val lazyBinding1: LazyBinding<*> = c2_2.o(self, 1)
    val lazyBinding0: LazyBinding<*> = c2_2.o(self, 0)
    val sharedPrefsStorage: LazyBinding<*> = c2_2.o(self, 5)
    val serviceStarter: LazyBinding<*> = c2_2.o(self, 4)
    val lazyBinding6: LazyBinding<*> = c2_2.o(self, 6)
    val lazyBinding7: LazyBinding<*> = c2_2.o(self, 7)
    val lazyBinding9: LazyBinding<*> = c2_2.o(self, 9)
    val lazyBinding12: LazyBinding<*> = c2_2.o(self, 12)
    val lazyBinding13: LazyBinding<*> = c2_2.o(self, 13)
    val lazyBinding14: LazyBinding<*> = c2_2.o(self, 14)
    val database: LazyBinding<*> = c2_2.o(self, 11)
    val lazyBinding16: LazyBinding<*> = c2_2.o(self, 16)
    val syncMarkerDaoFactory: LazyBinding<*> = c2_2.o(self, 15)
    val uniquizer: LazyBinding<*> = c2_2.o(self, 17)
    val lazyBinding21: LazyBinding<*> = c2_2.o(self, 21)
    val lazyBinding22: LazyBinding<*> = c2_2.o(self, 22)
    val lazyBinding23: LazyBinding<*> = c2_2.o(self, 23)
    val lazyBinding24: LazyBinding<*> = c2_2.o(self, 24)
    val lazyBinding25: LazyBinding<*> = c2_2.o(self, 25)
    val lazyBinding27: LazyBinding<*> = c2_2.o(self, 27)
    val lazyBinding26: LazyBinding<*> = c2_2.o(self, 26)
    val lazyBinding20: LazyBinding<*> = c2_2.o(self, 20)
    val lazyBinding29: LazyBinding<*> = c2_2.o(self, 29)
    val lazyBinding30: LazyBinding<*> = c2_2.o(self, 30)
    val lazyBinding28: LazyBinding<*> = c2_2.o(self, 28)
    val lazyBinding31: LazyBinding<*> = c2_2.o(self, 31)
    val lazyBinding32: LazyBinding<*> = c2_2.o(self, 32)
    val lazyBinding33: LazyBinding<*> = c2_2.o(self, 33)
    val lazyBinding34: LazyBinding<*> = c2_2.o(self, 34)
    val lazyBinding35: LazyBinding<*> = c2_2.o(self, 35)
    val lazyBinding19: LazyBinding<*> = c2_2.o(self, 19)
    val lazyBinding36: LazyBinding<*> = c2_2.o(self, 36)
    val apiInterface: LazyBinding<*> = c2_2.o(self, 18)
    val lazyBinding10: LazyBinding<*> = c2_2.o(self, 10)
    val errorHandler: LazyBinding<*> = c2_2.o(self, 38)
    val lazyBinding37: LazyBinding<*> = c2_2.o(self, 37)
    val lazyBinding40: LazyBinding<*> = c2_2.o(self, 40)
    val lazyBinding41: LazyBinding<*> = c2_2.o(self, 41)
    val sessionStore: LazyBinding<*> = c2_2.o(self, 42)
    val lazyBinding39: LazyBinding<*> = c2_2.o(self, 39)
    val lazyBinding43: LazyBinding<*> = c2_2.o(self, 43)
    val coroutineContext: LazyBinding<*> = c2_2.o(self, 45)
    val lazyBinding44: LazyBinding<*> = c2_2.o(self, 44)
    val lazyBinding8: LazyBinding<*> = c2_2.o(self, 8)
    val jobQueue: LazyBinding<*> = c2_2.o(self, 47)
    val lazyBinding49: LazyBinding<*> = c2_2.o(self, 49)
    val lazyBinding48: LazyBinding<*> = c2_2.o(self, 48)
    val mimeTypeGuesser: LazyBinding<*> = c2_2.o(self, 50)
    val lazyBinding51: LazyBinding<*> = c2_2.o(self, 51)
    val lazyBinding52: LazyBinding<*> = c2_2.o(self, 52)
    val fileUploader: LazyBinding<*> = c2_2.o(self, 46)
    val chatStore: LazyBinding<*> = c2_2.o(self, 53)
    val dispatcher: LazyBinding<*> = c2_2.o(self, 54)
    val lazyBinding55: LazyBinding<*> = c2_2.o(self, 55)
    val lazyBinding3: LazyBinding<*> = c2_2.o(self, 3)
    val attachmentStore: LazyBinding<*> = c2_2.o(self, 57)
    val lazyBinding56: LazyBinding<*> = c2_2.o(self, 56)
    val lazyBinding58: LazyBinding<*> = c2_2.o(self, 58)
    val lazyBinding62: LazyBinding<*> = c2_2.o(self, 62)
    val lazyBinding61: LazyBinding<*> = c2_2.o(self, 61)
    val lazyBinding60: LazyBinding<*> = c2_2.o(self, 60)
    val lazyBinding63: LazyBinding<*> = c2_2.o(self, 63)
    val lazyBinding64: LazyBinding<*> = c2_2.o(self, 64)
    val lazyBinding59: LazyBinding<*> = c2_2.o(self, 59)
    val memoryDatabase: LazyBinding<*> = c2_2.o(self, 66)
    val lazyBinding68: LazyBinding<*> = c2_2.o(self, 68)
    val lazyBinding67: LazyBinding<*> = c2_2.o(self, 67)
    val lazyBinding65: LazyBinding<*> = c2_2.o(self, 65)
    val lazyBinding69: LazyBinding<*> = c2_2.o(self, 69)
    val lazyBinding70: LazyBinding<*> = c2_2.o(self, 70)
    /**
     * Indices 71, 72, 80, 82 and 86 are wrapped with LazyProvider.of around a DependencyProvider
     * instead of going through c2_2.o like the other bindings.
     */
    val lazyProvider71: LazyBinding<*> =
        LazyProvider.of(DependencyProvider(self, 71))
    val lazyBinding75: LazyBinding<*> = c2_2.o(self, 75)
    val lazyBinding76: LazyBinding<*> = c2_2.o(self, 76)
    val lazyBinding77: LazyBinding<*> = c2_2.o(self, 77)
    val lazyBinding78: LazyBinding<*> = c2_2.o(self, 78)
    val lazyBinding79: LazyBinding<*> = c2_2.o(self, 79)
    val lazyBinding74: LazyBinding<*> = c2_2.o(self, 74)
    val notifier: LazyBinding<*> = c2_2.o(self, 73)
    val lazyProvider72: LazyBinding<*> =
        LazyProvider.of(DependencyProvider(self, 72))
    val lazyBinding81: LazyBinding<*> = c2_2.o(self, 81)
    val lazyProvider80: LazyBinding<*> =
        LazyProvider.of(DependencyProvider(self, 80))
    val fileTransferManager: LazyBinding<*> = c2_2.o(self, 83)
    val syncMarkerDao: LazyBinding<*> = c2_2.o(self, 84)
    val invalidationTracker: LazyBinding<*> = c2_2.o(self, 85)
    val lazyProvider82: LazyBinding<*> =
        LazyProvider.of(DependencyProvider(self, 82))
    val lazyProvider86: LazyBinding<*> =
        LazyProvider.of(DependencyProvider(self, 86))
    val translationsRepository: LazyBinding<*> = c2_2.o(self, 87)
    val lazyBinding88: LazyBinding<*> = c2_2.o(self, 88)
    val lazyBinding89: LazyBinding<*> = c2_2.o(self, 89)
    val lazyBinding90: LazyBinding<*> = c2_2.o(self, 90)
    val lazyBinding91: LazyBinding<*> = c2_2.o(self, 91)
    val lazyBinding92: LazyBinding<*> = c2_2.o(self, 92)
    val lazyBinding93: LazyBinding<*> = c2_2.o(self, 93)
    val lazyBinding95: LazyBinding<*> = c2_2.o(self, 95)
    val lazyBinding96: LazyBinding<*> = c2_2.o(self, 96)
    val lazyBinding97: LazyBinding<*> = c2_2.o(self, 97)
    val lazyBinding98: LazyBinding<*> = c2_2.o(self, 98)
    val lazyBinding99: LazyBinding<*> = c2_2.o(self, 99)
    val lazyBinding100: LazyBinding<*> = c2_2.o(self, 100)
    val lazyBinding101: LazyBinding<*> = c2_2.o(self, 101)
    val lazyBinding102: LazyBinding<*> = c2_2.o(self, 102)
    val lazyBinding94: LazyBinding<*> = c2_2.o(self, 94)
    val lazyBinding103: LazyBinding<*> = c2_2.o(self, 103)
    val lazyBinding104: LazyBinding<*> = c2_2.o(self, 104)
    val lazyBinding106: LazyBinding<*> = c2_2.o(self, 106)
    val lazyBinding105: LazyBinding<*> = c2_2.o(self, 105)
    val lazyBinding108: LazyBinding<*> = c2_2.o(self, 108)
    val lazyBinding107: LazyBinding<*> = c2_2.o(self, 107)
    val lazyBinding109: LazyBinding<*> = c2_2.o(self, 109)
    val lazyBinding110: LazyBinding<*> = c2_2.o(self, 110)
    val lazyBinding111: LazyBinding<*> = c2_2.o(self, 111)
    val lazyBinding112: LazyBinding<*> = c2_2.o(self, 112)
    val lazyBinding113: LazyBinding<*> = c2_2.o(self, 113)
    val lazyBinding114: LazyBinding<*> = c2_2.o(self, 114)
    val lazyBinding115: LazyBinding<*> = c2_2.o(self, 115)
    val lazyBinding116: LazyBinding<*> = c2_2.o(self, 116)
    val lazyBinding117: LazyBinding<*> = c2_2.o(self, 117)
    val lazyBinding119: LazyBinding<*> = c2_2.o(self, 119)
    val lazyBinding118: LazyBinding<*> = c2_2.o(self, 118)
    val lazyBinding120: LazyBinding<*> = c2_2.o(self, 120)
    val lazyBinding121: LazyBinding<*> = c2_2.o(self, 121)
    val lazyBinding122: LazyBinding<*> = c2_2.o(self, 122)
    val lazyBinding123: LazyBinding<*> = c2_2.o(self, 123)
    val lazyBinding124: LazyBinding<*> = c2_2.o(self, 124)
    val lazyBinding125: LazyBinding<*> = c2_2.o(self, 125)
    val lazyBinding126: LazyBinding<*> = c2_2.o(self, 126)
    val lazyBinding127: LazyBinding<*> = c2_2.o(self, 127)
    val lazyBinding128: LazyBinding<*> = c2_2.o(self, 128)
    val lazyBinding130: LazyBinding<*> = c2_2.o(self, 130)
    val lazyBinding129: LazyBinding<*> = c2_2.o(self, 129)
    val lazyBinding131: LazyBinding<*> = c2_2.o(self, 131)
    val lazyBinding132: LazyBinding<*> = c2_2.o(self, 132)
    val lazyBinding133: LazyBinding<*> = c2_2.o(self, 133)
    val lazyBinding134: LazyBinding<*> = c2_2.o(self, 134)
    val lazyBinding135: LazyBinding<*> = c2_2.o(self, 135)
    val lazyBinding137: LazyBinding<*> = c2_2.o(self, 137)
    val lazyBinding136: LazyBinding<*> = c2_2.o(self, 136)
    val lazyBinding138: LazyBinding<*> = c2_2.o(self, 138)
    val lazyBinding139: LazyBinding<*> = c2_2.o(self, 139)
    val lazyBinding140: LazyBinding<*> = c2_2.o(self, 140)
    val lazyBinding141: LazyBinding<*> = c2_2.o(self, 141)
    val lazyBinding142: LazyBinding<*> = c2_2.o(self, 142)
    val lazyBinding143: LazyBinding<*> = c2_2.o(self, 143)
    val lazyBinding144: LazyBinding<*> = c2_2.o(self, 144)
    val lazyBinding145: LazyBinding<*> = c2_2.o(self, 145)

    companion object {
        // JvmStatic exposes these as static methods for Java callers. Each one returns the
        // instance given to the constructor and resolves nothing.
        @JvmStatic
        fun getKeyValueStore(component: AppComponent): KeyValueStore {
            return component.keyValueStore
        }

        @JvmStatic
        fun getAppContext(component: AppComponent): AppContextHolder {
            return component.appContext
        }

        @JvmStatic
        fun getCoroutineScope(component: AppComponent): AppKeyRegistry {
            return component.coroutineScope
        }

        @JvmStatic
        fun getAnalyticsTracker(component: AppComponent): AnalyticsTracker {
            return component.analyticsTracker
        }
    }

    /**
     * Every binding comes back untyped and is cast here. If a binding returns another type, the
     * cast throws ClassCastException when this method runs, not when the component is built.
     */
    fun createSyncManager(): AnalyticsRepository {
        return AnalyticsRepository(
            dispatcher.get() as AppCoroutineContext,
            database.get() as CoyoDatabase,
            sharedPrefsStorage.get() as SessionStore,
            errorHandler.get() as ErrorHandler,
            apiInterface.get() as CoyoApiInterface,
            sessionStore.get() as JwtTokenProvider
        )
    }

    /**
     * Each call builds a new wrapper, while the database, scheduler, error handler and uniquizer
     * come from their bindings.
     */
    fun createTaskRepository(): AttachmentDaoWrapper {
        return AttachmentDaoWrapper(
            database.get() as CoyoDatabase,
            jobQueue.get() as ApiScheduler,
            errorHandler.get() as ErrorHandler,
            uniquizer.get() as Uniquizer
        )
    }

    /**
     * The bindings are resolved into locals before apply. Inside apply, unqualified names such as
     * syncMarkerDaoFactory and sharedPrefsStorage could bind to the store's own properties instead
     * of the component's fields.
     */
    fun createSyncMarkerStore(): ChannelDaoWrapper {
        val coyoDatabase = database.get() as CoyoDatabase
        val syncMarkerDaoFactory = syncMarkerDaoFactory.get() as SyncMarkerDaoFactory
        val sharedPrefsStorage = sharedPrefsStorage.get() as SessionStore
        // This creates a new MessageDaoWrapper on every call, so no two stores share one.
        val messageRepository = createMessageRepository()

        // The store is filled through property assignment after construction. Any DAO property not
        // set here keeps the store's own default.
        return ChannelDaoWrapper().apply {
            this.syncMarkerDaoFactory = syncMarkerDaoFactory
            this.sharedPrefsStorage = sharedPrefsStorage
            this.messageRepository = messageRepository
            this.messageDao = coyoDatabase.getMessageDao()
            this.attachmentDao = coyoDatabase.getAttachmentDao()
            this.channelContactDao = coyoDatabase.getChannelContactDao()
            this.attachmentUploadDao = coyoDatabase.getAttachmentUploadDao()
            this.attachmentDownloadDao = coyoDatabase.getAttachmentDownloadDao()
            this.channelPinDao = coyoDatabase.getChannelPinDao()
            // requested from the database but not kept by the store
            coyoDatabase.getChannelDraftDao()
            this.customTranslationsDao = coyoDatabase.getCustomTranslationsDao()
        }
    }

    /**
     * The message repository passed here is a separate instance from the one created inside
     * createSyncMarkerStore, so this repository and its channel store each hold their own
     * MessageDaoWrapper.
     */
    fun createFileSyncRepository(): ChannelRepository {
        return ChannelRepository(
            sharedPrefsStorage.get() as SessionStore,
            apiInterface.get() as CoyoApiInterface,
            createMessageRepository(),
            createSyncMarkerStore(),
            attachmentStore.get() as CapabilityCache,
            errorHandler.get() as ErrorHandler
        )
    }

    /**
     * The locals reuse the component's field names. They are read before apply, so the assignments
     * inside take the resolved objects and not the receiver's properties of the same name.
     */
    fun createStorageRepository(): CommunityRepository {
        val coyoDatabase = database.get() as CoyoDatabase
        val sharedPrefs = sharedPrefsStorage.get() as SessionStore
        val syncMarkerDaoFactory = syncMarkerDaoFactory.get() as SyncMarkerDaoFactory
        val coyoApi = apiInterface.get() as CoyoApiInterface
        val errorHandler = errorHandler.get() as ErrorHandler

        return CommunityRepository().apply {
            this.database = coyoDatabase
            this.sharedPrefs = sharedPrefs
            this.syncMarkerDaoFactory = syncMarkerDaoFactory
            this.coyoApi = coyoApi
            this.errorHandler = errorHandler
            // Both DAOs come from the same database instance that is handed to the repository
            // above.
            this.channelPinDao = coyoDatabase.getChannelPinDao()
            this.syncMarkerDao = coyoDatabase.getSyncMarkerDao()
        }
    }

    /**
     * The bindings are resolved before apply for the same reason as above: inside apply, the names
     * coyoApi, memoryDatabase, errorHandler and translationsRepository would refer to the
     * repository's own properties.
     */
    fun createTranslationsStore(): CommentableRepository {
        val coyoApi = apiInterface.get() as CoyoApiInterface
        val memoryDatabase = memoryDatabase.get() as CoyoMemoryDatabase
        val errorHandler = errorHandler.get() as ErrorHandler
        val translationsRepository = translationsRepository.get() as TranslationsRepository

        return CommentableRepository().apply {
            this.coyoApi = coyoApi
            this.memoryDatabase = memoryDatabase
            this.errorHandler = errorHandler
            this.translationsRepository = translationsRepository
        }
    }

    /**
     * The only dependency here is the session store from the sharedPrefsStorage binding.
     */
    fun createPreferencesStore(): FeatureAccess {
        return FeatureAccess(sharedPrefsStorage.get() as SessionStore)
    }

    /**
     * The context comes straight from the constructor's AppContextHolder and not from a binding,
     * so it is available before any binding is resolved.
     */
    fun createMimeFileHelper(): FileOpener {
        return FileOpener(
            context = appContext.context,
            errorHandler = errorHandler.get() as ErrorHandler,
            fileTransferManager = fileTransferManager.get() as AttachmentManager,
            mimeTypeGuesser = mimeTypeGuesser.get() as MimeTypeGuesser
        )
    }

    /**
     * This follows the same resolve-then-assign pattern as createTranslationsStore. The loader
     * receives only the API, the translations repository and the error handler.
     */
    fun createTranslationsLoader(): TranslationsLoader {
        val coyoApi = apiInterface.get() as CoyoApiInterface
        // the memory database is resolved but not handed to the loader
        memoryDatabase.get()
        val translationsRepository = translationsRepository.get() as TranslationsRepository
        val errorHandler = errorHandler.get() as ErrorHandler

        return TranslationsLoader().apply {
            this.coyoApi = coyoApi
            this.translationsRepository = translationsRepository
            this.errorHandler = errorHandler
        }
    }

    /**
     * WebStorage.getInstance returns the platform's process-wide WebView storage singleton, so
     * this use case always works on that shared object and never on a new one. The sharedDataStore
     * comes from AppModule and not from this component's bindings.
     */
    fun createFileTransferService(): LogoutUseCase {
        // The arguments are named, so their order does not need to match the constructor. Each
        // cast throws if its binding returns another type.
        return LogoutUseCase(
            apiInterface = apiInterface.get() as CoyoApiInterface,
            serviceStarter = serviceStarter.get() as WebSocketConnection,
            sharedPrefsStorage = sharedPrefsStorage.get() as SessionStore,
            errorHandler = errorHandler.get() as ErrorHandler,
            fileTransferManager = fileTransferManager.get() as AttachmentManager,
            fileUploader = fileUploader.get() as UploadManager,
            webStorage = WebStorage.getInstance().apply { d_2.c(this) },
            syncMarkerDao = syncMarkerDao.get() as NewsDao,
            coyoMemoryDatabase = memoryDatabase.get() as CoyoMemoryDatabase,
            context = appContext.context,
            notifier = notifier.get() as Notifier,
            invalidationTracker = invalidationTracker.get() as InvalidationTracker,
            sharedDataStore = AppModule.provideKoinDependency(),
            coroutineCtx = coroutineContext.get() as AppCoroutineContext,
        )
    }

    /**
     * Each call returns a new wrapper. All of its DAOs are taken from the one database instance
     * resolved below.
     */
    fun createMessageRepository(): MessageDaoWrapper {
        val coyoDatabase = database.get() as CoyoDatabase
        // The local shadows the uniquizer field. The assignment inside apply therefore receives
        // the resolved Uniquizer and not the LazyBinding.
        val uniquizer = uniquizer.get() as Uniquizer

        return MessageDaoWrapper().apply {
            this.uniquizer = uniquizer

            draftDao = coyoDatabase.let { it.getDraftDao() }
            channelPinDao = coyoDatabase.let { it.getChannelPinDao() }
            attachmentUploadDao = coyoDatabase.let { it.getAttachmentUploadDao() }
            channelDao = coyoDatabase.let { it.getChannelDao() }
            unreadMessageCountDao = coyoDatabase.let { it.getUnreadMessageCountDao() }
            messageDao = coyoDatabase.let { it.getMessageDao() }
            channelDraftDao = coyoDatabase.let { it.getChannelDraftDao() }
            customTranslationsDao = coyoDatabase.let { it.getCustomTranslationsDao() }
        }
    }

    /**
     * The arguments are positional, so their order must follow the ChatRepository constructor.
     */
    fun createChatRepository(): ChatRepository {
        return ChatRepository(
            chatStore.get() as EntityUpdateAdapter,
            sharedPrefsStorage.get() as SessionStore,
            errorHandler.get() as ErrorHandler,
            apiInterface.get() as CoyoApiInterface,
            sessionStore.get() as JwtTokenProvider,
            dispatcher.get() as AppCoroutineContext,
        )
    }

    /**
     * This builds a new JwtTokenProvider on every call from the API and session store bindings. It
     * does not read the sessionStore binding, which the other factories here cast to the same
     * type.
     */
    fun createSessionStore(): JwtTokenProvider {
        return JwtTokenProvider(
            apiInterface.get() as CoyoApiInterface,
            sharedPrefsStorage.get() as SessionStore
        )
    }
}

/*
 * Holds the application-wide object graph: the constructor takes module and holder instances, and
 * each field wraps a DependencyProvider that carries this component and an integer index. Nothing
 * is built while the component is constructed; a binding runs on the first get() of its field.
 * After that, DoubleCheck fields keep one instance under a lock, SingleCheck fields keep one
 * without locking, and bare DependencyProvider fields run again on every get(). The alias fields
 * lower down reuse those same provider objects under the names that other components read. The
 * create… methods call get() on the providers, cast each result to its type and return a new
 * object per call, while the dependencies inside them are the cached instances.
 */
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
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Provider as LazyBinding
import dagger.internal.SingleCheck
import app.keys.AppKeyRegistry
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
import dagger.internal.Preconditions
import com.quaranix.messenger.android.di.application.GlideConfig
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import dagger.internal.DoubleCheck
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import injection.ServiceGraph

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
    val localeProvider: ApplicationModule,
    val cacheStore: KeyValueStore,
    val eventBus: EventBus,
    val resourceProvider: ApplicationModule,
    val appStorage: CacheStorage,
    val networkCache: ErrorConsumer
) : ComponentBuilderEntryPoint, ServiceBuilderEntryPoint, GeneratedComponent, FeaturedPostItem, GlideConfig.Options,
    ApplicationEntryPoint, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /** Hilt's flag set that would turn the fragments' getContext fix off: nothing adds to it. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Every provider below is given self, so this property must stay above them. Kotlin runs
     * property initializers in declaration order, and a provider created before self is assigned
     * would capture null instead of the component.
     */
    val self: AppComponent = this

    /**
     * DoubleCheck.provider does not call the inner provider when it wraps it. The binding for
     * index 2 first runs on lazyBinding2.get(), and every later get() returns that same result; a
     * lock makes concurrent first calls still see one instance. Since nothing runs here, the
     * declaration order need not follow the indices: index 5 is declared before 4, and index 11
     * (database) after 14.
     */
    @JvmField val lazyBinding2: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 2))
    @JvmField val lazyBinding1: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 1))
    @JvmField val lazyBinding0: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 0))
    /**
     * Index 5 is cast to SessionStore by most factory methods below. sessionStoreProvider and
     * sharedPrefsStorages point at this same provider object, so all three names yield one
     * instance.
     */
    @JvmField val sharedPrefsStorage: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 5))
    @JvmField val serviceStarter: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 4))
    @JvmField val lazyBinding6: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 6))
    @JvmField val lazyBinding7: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 7))
    @JvmField val lazyBinding9: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 9))
    @JvmField val lazyBinding12: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 12))
    @JvmField val lazyBinding13: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 13))
    @JvmField val lazyBinding14: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 14))
    /**
     * Index 11 is cast to CoyoDatabase. It is double-checked, so the DAOs fetched by
     * createMessageRepository, createSyncMarkerStore and createStorageRepository all come from one
     * database object.
     */
    @JvmField val database: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 11))
    @JvmField val lazyBinding16: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 16))
    /**
     * Index 15 is cast to SyncMarkerDaoFactory in createSyncMarkerStore and
     * createStorageRepository. It is a separate provider from syncMarkerDao at index 84.
     */
    @JvmField val syncMarkerDaoFactory: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 15))
    @JvmField val uniquizer: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 17))
    @JvmField val lazyBinding21: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 21))
    @JvmField val lazyBinding22: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 22))
    @JvmField val lazyBinding23: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 23))
    @JvmField val lazyBinding24: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 24))
    @JvmField val lazyBinding25: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 25))
    @JvmField val lazyBinding27: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 27))
    @JvmField val lazyBinding26: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 26))
    @JvmField val lazyBinding20: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 20))
    @JvmField val lazyBinding29: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 29))
    @JvmField val lazyBinding30: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 30))
    @JvmField val lazyBinding28: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 28))
    @JvmField val lazyBinding31: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 31))
    @JvmField val lazyBinding32: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 32))
    @JvmField val lazyBinding33: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 33))
    @JvmField val lazyBinding34: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 34))
    @JvmField val lazyBinding35: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 35))
    @JvmField val lazyBinding19: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 19))
    @JvmField val lazyBinding36: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 36))
    /**
     * Index 18 is cast to CoyoApiInterface in most factory methods, 8 of the 13.
     * apiInterfaceProvider and apiProvider are this same provider, so all three names return one
     * instance.
     */
    @JvmField val apiInterface: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 18))
    @JvmField val lazyBinding10: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 10))
    /**
     * Index 38 is cast to ErrorHandler throughout the factory methods. errorHandlerProvider
     * aliases this exact provider.
     */
    @JvmField val errorHandler: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 38))
    @JvmField val lazyBinding37: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 37))
    @JvmField val lazyBinding40: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 40))
    @JvmField val lazyBinding41: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 41))
    /**
     * Index 42 is cast to JwtTokenProvider in createSyncManager and createChatRepository.
     * createSessionStore and sessionRepository() construct a fresh JwtTokenProvider on every call,
     * so what they return is never the object cached here.
     */
    @JvmField val sessionStore: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 42))
    @JvmField val lazyBinding39: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 39))
    @JvmField val lazyBinding43: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 43))
    /**
     * Index 45 is the AppCoroutineContext returned by dispatchers() and coroutineContextProvider
     * and passed to createFileTransferService. It is a different cached provider from dispatcher
     * (index 54), which createSyncManager and createChatRepository use even though it is cast to
     * the same type.
     */
    @JvmField val coroutineContext: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 45))
    @JvmField val lazyBinding44: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 44))
    @JvmField val lazyBinding8: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 8))
    /**
     * Index 47 is cast to ApiScheduler in createTaskRepository. apiSchedulerProvider is this same
     * provider.
     */
    @JvmField val jobQueue: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 47))
    @JvmField val lazyBinding49: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 49))
    @JvmField val lazyBinding48: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 48))
    @JvmField val mimeTypeGuesser: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 50))
    @JvmField val lazyBinding51: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 51))
    @JvmField val lazyBinding52: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 52))
    /**
     * Index 46 is cast to UploadManager and is read only by createFileTransferService. It is
     * declared after index 52, which has no effect on resolution.
     */
    @JvmField val fileUploader: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 46))
    /**
     * Index 53 is cast to EntityUpdateAdapter and is used only by createChatRepository.
     */
    @JvmField val chatStore: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 53))
    /**
     * Index 54 is the second provider cast to AppCoroutineContext. Swapping it for
     * coroutineContext in a factory changes which cached instance the built object receives.
     */
    @JvmField val dispatcher: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 54))
    @JvmField val lazyBinding55: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 55))
    @JvmField val lazyBinding3: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 3))
    /**
     * Index 57 is cast to CapabilityCache in createFileSyncRepository. capabilityCacheProvider
     * hands out the same provider.
     */
    @JvmField val attachmentStore: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 57))
    @JvmField val lazyBinding56: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 56))
    @JvmField val lazyBinding58: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 58))
    @JvmField val lazyBinding62: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 62))
    @JvmField val lazyBinding61: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 61))
    @JvmField val lazyBinding60: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 60))
    @JvmField val lazyBinding63: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 63))
    @JvmField val lazyBinding64: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 64))
    @JvmField val lazyBinding59: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 59))
    /**
     * Index 66 is cast to CoyoMemoryDatabase. createTranslationsStore, createTranslationsLoader
     * and createFileTransferService all reach this one cached instance, as does
     * memoryDatabaseProvider.
     */
    @JvmField val memoryDatabase: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 66))
    @JvmField val lazyBinding68: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 68))
    @JvmField val lazyBinding67: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 67))
    @JvmField val lazyBinding65: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 65))
    @JvmField val lazyBinding69: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 69))
    @JvmField val lazyBinding70: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 70))
    /**
     * Indices 71, 72, 80, 82 and 86 are wrapped with SingleCheck (single check) around a
     * DependencyProvider instead of the double check the other bindings go through.
     */
    @JvmField val lazyProvider71: LazyBinding<*> =
        SingleCheck.provider(DependencyProvider(self, 71))
    @JvmField val lazyBinding75: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 75))
    @JvmField val lazyBinding76: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 76))
    @JvmField val lazyBinding77: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 77))
    @JvmField val lazyBinding78: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 78))
    @JvmField val lazyBinding79: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 79))
    @JvmField val lazyBinding74: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 74))
    /**
     * Index 73 sits among the single-check bindings but is wrapped in DoubleCheck like the rest.
     * createFileTransferService casts it to Notifier.
     */
    @JvmField val notifier: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 73))
    /**
     * SingleCheck also keeps the first result and returns it afterwards, but it takes no lock. Two
     * threads racing the first get() can each run binding 72, and the callers may then hold
     * different objects.
     */
    @JvmField val lazyProvider72: LazyBinding<*> =
        SingleCheck.provider(DependencyProvider(self, 72))
    @JvmField val lazyBinding81: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 81))
    @JvmField val lazyProvider80: LazyBinding<*> =
        SingleCheck.provider(DependencyProvider(self, 80))
    /**
     * Index 83 is cast to AttachmentManager by createMimeFileHelper and createFileTransferService,
     * so both receive the same manager.
     */
    @JvmField val fileTransferManager: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 83))
    /**
     * Index 84 is cast to NewsDao in createFileTransferService despite the field's name.
     * newsDaoProvider aliases this provider.
     */
    @JvmField val syncMarkerDao: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 84))
    /**
     * Index 85 is cast to InvalidationTracker and is read only by createFileTransferService.
     */
    @JvmField val invalidationTracker: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 85))
    @JvmField val lazyProvider82: LazyBinding<*> =
        SingleCheck.provider(DependencyProvider(self, 82))
    @JvmField val lazyProvider86: LazyBinding<*> =
        SingleCheck.provider(DependencyProvider(self, 86))
    /**
     * Index 87 is cast to TranslationsRepository. createTranslationsStore and
     * createTranslationsLoader share this one instance.
     */
    @JvmField val translationsRepository: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 87))
    @JvmField val lazyBinding88: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 88))
    @JvmField val lazyBinding89: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 89))
    @JvmField val lazyBinding90: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 90))
    @JvmField val lazyBinding91: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 91))
    @JvmField val lazyBinding92: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 92))
    @JvmField val lazyBinding93: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 93))
    @JvmField val lazyBinding95: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 95))
    @JvmField val lazyBinding96: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 96))
    @JvmField val lazyBinding97: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 97))
    @JvmField val lazyBinding98: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 98))
    @JvmField val lazyBinding99: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 99))
    @JvmField val lazyBinding100: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 100))
    @JvmField val lazyBinding101: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 101))
    @JvmField val lazyBinding102: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 102))
    @JvmField val lazyBinding94: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 94))
    @JvmField val lazyBinding103: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 103))
    @JvmField val lazyBinding104: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 104))
    @JvmField val lazyBinding106: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 106))
    @JvmField val lazyBinding105: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 105))
    @JvmField val lazyBinding108: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 108))
    @JvmField val lazyBinding107: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 107))
    @JvmField val lazyBinding109: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 109))
    @JvmField val lazyBinding110: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 110))
    @JvmField val lazyBinding111: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 111))
    @JvmField val lazyBinding112: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 112))
    @JvmField val lazyBinding113: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 113))
    @JvmField val lazyBinding114: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 114))
    @JvmField val lazyBinding115: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 115))
    @JvmField val lazyBinding116: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 116))
    @JvmField val lazyBinding117: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 117))
    @JvmField val lazyBinding119: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 119))
    @JvmField val lazyBinding118: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 118))
    @JvmField val lazyBinding120: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 120))
    @JvmField val lazyBinding121: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 121))
    @JvmField val lazyBinding122: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 122))
    @JvmField val lazyBinding123: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 123))
    @JvmField val lazyBinding124: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 124))
    @JvmField val lazyBinding125: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 125))
    @JvmField val lazyBinding126: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 126))
    @JvmField val lazyBinding127: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 127))
    @JvmField val lazyBinding128: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 128))
    @JvmField val lazyBinding130: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 130))
    @JvmField val lazyBinding129: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 129))
    @JvmField val lazyBinding131: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 131))
    @JvmField val lazyBinding132: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 132))
    @JvmField val lazyBinding133: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 133))
    @JvmField val lazyBinding134: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 134))
    @JvmField val lazyBinding135: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 135))
    @JvmField val lazyBinding137: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 137))
    @JvmField val lazyBinding136: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 136))
    @JvmField val lazyBinding138: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 138))
    @JvmField val lazyBinding139: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 139))
    @JvmField val lazyBinding140: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 140))
    @JvmField val lazyBinding141: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 141))
    @JvmField val lazyBinding142: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 142))
    @JvmField val lazyBinding143: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 143))
    @JvmField val lazyBinding144: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 144))
    @JvmField val lazyBinding145: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 145))

    // The providers the application and the activity components read by name. Those that stand
    // for an indexed binding above hand on that binding; the others get indices of their own.
    @JvmField val sessionStoreProvider: LazyBinding<*> = sharedPrefsStorage
    /**
     * An alias must be declared after the field it copies, as here after lazyBinding105. If it
     * were declared earlier, the initializer would read an unassigned property and store null.
     */
    @JvmField val themeManagerProvider: LazyBinding<*> = lazyBinding105
    /**
     * Indices 146 and above are reached only through these named fields. The ones wrapped in
     * DoubleCheck are built once, on their first get().
     */
    @JvmField val applicationServiceProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 146))
    @JvmField val lifecycleObserverProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 147))
    @JvmField val notificationSchedulerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 148))
    @JvmField val eventBusProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 149))
    @JvmField val accountManagerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 150))
    @JvmField val pushRegistrationProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 151))
    @JvmField val badgeUpdaterProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 152))
    @JvmField val languageManagerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 153))
    @JvmField val configurationStoreProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 154))
    /**
     * Index 187 is declared among 146 to 154. Index order is free because resolution waits for
     * get().
     */
    @JvmField val appLockTimeOutDelegateProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 187))
    // The base address follows the domain setting, so it is read on every request.
    @JvmField val baseUrlProvider: LazyBinding<*> = DependencyProvider(self, 188)
    /**
     * Without a DoubleCheck wrapper, every get() runs binding 189 again, and nothing in this
     * component keeps its result.
     */
    @JvmField val channelDaoProvider: LazyBinding<*> = DependencyProvider(self, 189)
    @JvmField val linkRepositoryProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 190))
    @JvmField val onboardApiProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 191))
    // The same bindings as read by the service, activity and router components under their names.
    @JvmField val apiInterfaceProvider: LazyBinding<*> = apiInterface
    /**
     * This is the same provider object as apiInterfaceProvider and apiInterface, so every name
     * resolves to one CoyoApiInterface.
     */
    @JvmField val apiProvider: LazyBinding<*> = apiInterface
    @JvmField val apiSchedulerProvider: LazyBinding<*> = jobQueue
    @JvmField val capabilityCacheProvider: LazyBinding<*> = attachmentStore
    @JvmField val channelNestedUserProvider: LazyBinding<*> = lazyBinding8
    @JvmField val coroutineContextProvider: LazyBinding<*> = coroutineContext
    @JvmField val errorHandlerProvider: LazyBinding<*> = errorHandler
    @JvmField val contactImageLoaderProvider: LazyBinding<*> = lazyBinding74
    @JvmField val mixpanelManagerProvider: LazyBinding<*> = lazyBinding67
    @JvmField val memoryDatabaseProvider: LazyBinding<*> = memoryDatabase
    /**
     * A second name for syncMarkerDao (index 84), so it yields the same object that
     * createFileTransferService casts to NewsDao.
     */
    @JvmField val newsDaoProvider: LazyBinding<*> = syncMarkerDao
    @JvmField val resourcesProvider: LazyBinding<*> = lazyBinding30
    @JvmField val imageLoaderProvider: LazyBinding<*> = lazyBinding109
    /**
     * A duplicate of sessionStoreProvider; both are sharedPrefsStorage itself.
     */
    @JvmField val sharedPrefsStorages: LazyBinding<*> = sharedPrefsStorage
    /**
     * From here to userCacheProvider, each field owns a fresh index from 160 to 186, all
     * double-checked.
     */
    @JvmField val httpClientProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 160))
    @JvmField val jsonProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 161))
    @JvmField val eventDispatcherProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 162))
    @JvmField val messageHandlerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 163))
    @JvmField val connectionManagerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 164))
    @JvmField val taskSchedulerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 165))
    @JvmField val reactionManagerProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 166))
    @JvmField val statusRepositoryProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 167))
    @JvmField val syncRepositoryProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 168))
    @JvmField val analyticsHelperProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 169))
    @JvmField val appConfigProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 170))
    @JvmField val clientConfigProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 171))
    @JvmField val crashProxyProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 172))
    @JvmField val featureFlagsProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 173))
    @JvmField val languageTagProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 174))
    @JvmField val navigationHelperProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 175))
    @JvmField val dispatcherProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 176))
    @JvmField val articleCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 177))
    @JvmField val blogCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 178))
    @JvmField val contentCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 179))
    @JvmField val groupCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 180))
    @JvmField val membershipCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 181))
    @JvmField val messageCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 182))
    @JvmField val pageCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 183))
    @JvmField val preferenceStoreProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 184))
    @JvmField val searchIndexProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 185))
    @JvmField val userCacheProvider: LazyBinding<*> = DoubleCheck.provider(DependencyProvider(self, 186))
    // Worker factories are made anew on each request, as the worker factory asks for them.
    @JvmField val analyticsTrackingWorkerProvider: LazyBinding<*> = DependencyProvider(self, 155)
    /**
     * Like analyticsTrackingWorkerProvider, these wrappers keep nothing, so each get() runs its
     * binding (155 to 159) again.
     */
    @JvmField val feedbackReminderWorkerProvider: LazyBinding<*> = DependencyProvider(self, 156)
    @JvmField val fileTransferWorkerProvider: LazyBinding<*> = DependencyProvider(self, 157)
    @JvmField val sessionCheckWorkerProvider: LazyBinding<*> = DependencyProvider(self, 158)
    @JvmField val storageCleanupWorkerProvider: LazyBinding<*> = DependencyProvider(self, 159)

    /**
     * Same result as createPreferencesStore: a new FeatureAccess per call, each wrapping the one
     * cached SessionStore.
     */
    fun featureAccess(): FeatureAccess = createPreferencesStore()

    // The factories below under the names the websocket service calls them by.
    fun tokenProvider(): MessageDaoWrapper = createMessageRepository()

    /**
     * Each call returns a new ChannelDaoWrapper, and each one holds its own newly built
     * MessageDaoWrapper.
     */
    fun userRepository(): ChannelDaoWrapper = createSyncMarkerStore()

    /**
     * Each call constructs a new JwtTokenProvider and never returns the instance cached at index
     * 42.
     */
    fun sessionRepository(): JwtTokenProvider = createSessionStore()

    /**
     * Returns the cached index 45 instance, so repeated calls give the same object.
     */
    fun dispatchers(): AppCoroutineContext = coroutineContext.get() as AppCoroutineContext

    /**
     * Each call creates a new ServiceGraph.Builder that holds this component, which lets
     * service-level objects reach the providers declared here.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceGraph.Builder(this)

    /**
     * Like the service builder, the retained-activity builder is handed this component itself
     * rather than any single binding.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = g6.RetainedComponentImpl.builder(this)

    /**
     * create fills the constructor by position, and several parameters share a type (two
     * AppKeyRegistry, three ApplicationModule, two KeyValueStore, two CacheStorage, two
     * ErrorConsumer). Reordering same-typed arguments still compiles but moves instances between
     * properties. Every argument is a new object, so coroutineScope and applicationScope, for
     * example, never share one.
     */
    companion object {
        /**
         * Builds the graph for the application with fresh module instances, as the application's
         * component manager asks for it once.
         */
        @JvmStatic
        fun create(application: android.app.Application): AppComponent = AppComponent(
            ApplicationModule(), KeyValueStore(), ErrorConsumer(), AnalyticsTracker(), AppKeyRegistry(),
            AppContextHolder(application), CacheStorage(), AppKeyRegistry(), ApplicationModule(),
            KeyValueStore(), EventBus(), ApplicationModule(), CacheStorage(), ErrorConsumer()
        )

        // These static accessors return constructor values directly and resolve no binding, so
        // they hand back exactly the instances create passed in.
        @JvmStatic
        fun getKeyValueStore(component: AppComponent): KeyValueStore {
            return component.keyValueStore
        }

        @JvmStatic
        fun getAppContext(component: AppComponent): AppContextHolder {
            return component.appContext
        }

        // Returns the fifth constructor argument. applicationScope, the eighth, is a separate
        // AppKeyRegistry instance.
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
     * Builds a new AnalyticsRepository on each call. The arguments are positional, so their order
     * must match the constructor: dispatcher (index 54), database, SessionStore, ErrorHandler,
     * API, then the cached JwtTokenProvider (index 42). A binding of the wrong type fails at its
     * cast with ClassCastException before the constructor runs.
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
     * Each call builds a new AttachmentDaoWrapper over the shared database, scheduler, error
     * handler and Uniquizer.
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
     * All dependencies are resolved and cast before ChannelDaoWrapper() is constructed, so a
     * failing cast or binding throws before any half-filled store exists. Properties are then set
     * inside apply, with no constructor arguments.
     */
    fun createSyncMarkerStore(): ChannelDaoWrapper {
        val coyoDatabase = database.get() as CoyoDatabase
        val syncMarkerDaoFactory = syncMarkerDaoFactory.get() as SyncMarkerDaoFactory
        val sharedPrefsStorage = sharedPrefsStorage.get() as SessionStore
        // A new MessageDaoWrapper is built for this store; no message repository is shared between
        // store instances.
        val messageRepository = createMessageRepository()

        return ChannelDaoWrapper().apply {
            this.syncMarkerDaoFactory = syncMarkerDaoFactory
            this.sharedPrefsStorage = sharedPrefsStorage
            this.messageRepository = messageRepository
            // Each DAO comes from the one cached CoyoDatabase, so the store and any
            // MessageDaoWrapper built here read the same database.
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
     * Kotlin evaluates these arguments left to right, and two of them construct objects. Worked
     * trace: createMessageRepository() makes message repository A, then createSyncMarkerStore()
     * makes a store holding a second message repository B. One call therefore yields two distinct
     * MessageDaoWrapper objects, A held directly and B inside the store.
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
     * Like createSyncMarkerStore, this resolves everything first, then fills a new
     * CommunityRepository. It keeps the database object itself along with two DAOs taken from it.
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
            this.channelPinDao = coyoDatabase.getChannelPinDao()
            this.syncMarkerDao = coyoDatabase.getSyncMarkerDao()
        }
    }

    /**
     * A new CommentableRepository per call, filled with the API, the memory database, the error
     * handler and the shared TranslationsRepository.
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
     * The only dependency is the cached SessionStore.
     */
    fun createPreferencesStore(): FeatureAccess {
        return FeatureAccess(sharedPrefsStorage.get() as SessionStore)
    }

    /**
     * The context comes straight from the AppContextHolder constructor value, not from a provider,
     * so it needs no resolution. The named arguments let the parameter order differ from the
     * constructor's.
     */
    fun createMimeFileHelper(): FileOpener {
        return FileOpener(
            activity = appContext.context,
            errorHandler = errorHandler.get() as ErrorHandler,
            fileTransferManager = fileTransferManager.get() as AttachmentManager,
            mimeTypeGuesser = mimeTypeGuesser.get() as MimeTypeGuesser
        )
    }

    /**
     * Dependencies are resolved before the loader is built.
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
     * Named arguments make the order irrelevant to the constructor, but they are still evaluated
     * as written, so earlier bindings resolve before later ones. WebStorage.getInstance() is read
     * fresh on each call, and checkNotNullFromProvides throws NullPointerException if it returns
     * null. AppModule.provideKoinDependency() is also called on every invocation, outside any
     * provider held here.
     */
    fun createFileTransferService(): LogoutUseCase {
        return LogoutUseCase(
            apiInterface = apiInterface.get() as CoyoApiInterface,
            serviceStarter = serviceStarter.get() as WebSocketConnection,
            sharedPrefsStorage = sharedPrefsStorage.get() as SessionStore,
            errorHandler = errorHandler.get() as ErrorHandler,
            fileTransferManager = fileTransferManager.get() as AttachmentManager,
            fileUploader = fileUploader.get() as UploadManager,
            webStorage = WebStorage.getInstance().apply { Preconditions.checkNotNullFromProvides(this) },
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
     * Uniquizer is resolved before the wrapper exists. Each let only passes the cached
     * CoyoDatabase to its DAO getter, so all eight DAOs come from one database instance. Every
     * call returns a new MessageDaoWrapper.
     */
    fun createMessageRepository(): MessageDaoWrapper {
        val coyoDatabase = database.get() as CoyoDatabase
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
     * Uses the index 54 dispatcher rather than coroutineContext (index 45), and the cached
     * JwtTokenProvider rather than a new one from createSessionStore. The arguments are positional
     * and must keep this order.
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
     * Builds a new JwtTokenProvider on every call from the cached API and SessionStore.
     * tokenProvider-style callers that want a shared instance must keep the result themselves.
     */
    fun createSessionStore(): JwtTokenProvider {
        return JwtTokenProvider(
            apiInterface.get() as CoyoApiInterface,
            sharedPrefsStorage.get() as SessionStore
        )
    }
}

/*
 * Maps each view-model class to a lambda that constructs it from the app component and the model's
 * SavedStateHandle. keys lists the class names, providers wraps every lambda in a javax Provider
 * bound to one handle, and create runs the single lambda for a class or returns null. No model or
 * repository is cached here: each call builds a new model and, in most lambdas, new repositories
 * and interactors around the component's providers. The private extension helpers at the bottom
 * read and cast the common providers so the lambdas stay short.
 */
package app.di

import android.webkit.WebStorage
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.about.AboutViewModel
import app.bookmarks.BookmarkListViewModel
import app.adapter.ClientConfig
import app.camera.MixpanelManager
import app.contacts.ContactsInteractor
import app.continuation.ApiClient
import app.persistence.dao.NewsDao
import app.reactions3.ReactionManager
import app.websocket.ChannelNestedUser
import app.websocket.NotificationRepository
import app.websocket.PermissionManager
import app.onboard.sso.SsoLoginViewModel
import app.websocket.SocketStatusRepository
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import contacts.ContactDetailsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import login.LoginInteractor
import login.OnboardingViewModel
import org.koin.core.context.GlobalContext
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.conversation.ui.ContactSelectorViewModel
import app.errors.ErrorHandler
import app.feed.BookmarkRepository
import app.lambda.NotificationSettingsViewModel
import com.quaranix.messenger.android.feature.settings.password.SecurityViewModel
import com.quaranix.messenger.android.feature.settings.password.BiometricBlockedViewModel
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import groups.CreateGroupViewModel
import home.HomeViewModel
import launchpad.LaunchpadViewModel
import search.SearchViewModel
import settings.LanguageViewModel
import settings.ui.SettingsViewModel
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext

/**
 * The view models that the app graph makes (Hilt's view-model map: the activity component's key
 * set names them, `g6.ViewModelCBuilder` and [ViewModelFactory] make them), each from the graph.
 */
object ViewModelBindings {
    /**
     * mapOf keeps the listed order and lets a later entry replace an earlier one with the same
     * key, so listing a class twice silently keeps its last lambda. Lambdas that ignore the handle
     * name it _; the others get the handle the view-model component was built with. Arguments are
     * positional, so each list must follow its constructor's order, and two neighbours of the same
     * type swapped would still compile.
     */
    private val makers: Map<Class<out ViewModel>, (AppComponent, SavedStateHandle) -> ViewModel> = mapOf(
        HomeViewModel::class.java to { app, _ ->
            HomeViewModel(app.featureAccess(), app.session(), app.mixpanel(), app.translations(), app.coyoDatabase().getChannelPinDao())
        },
        CreateGroupViewModel::class.java to { app, handle -> CreateGroupViewModel(app.createFileSyncRepository(), handle) },
        ContactSelectorViewModel::class.java to { app, _ -> ContactSelectorViewModel(app.coyoDatabase().getChannelPinDao()) },
        LanguageViewModel::class.java to { app, _ -> LanguageViewModel(app.session()) },
        SecurityViewModel::class.java to { app, _ -> SecurityViewModel(app.session(), app.appLockTimeOutDelegateProvider.get() as settings.ui.AppLockTimeOutDelegate) },
        SettingsViewModel::class.java to { app, _ ->
            SettingsViewModel(app.coyoDatabase().getChannelPinDao(), app.session(), AndroidSchedulers.mainThread(), app.createFileTransferService(), app.io(),
                app.translations(), app.featureAccess(), app.mixpanel())
        },
        BiometricBlockedViewModel::class.java to { app, handle -> BiometricBlockedViewModel(app.appContext.context as android.app.Application, handle) },
        SearchViewModel::class.java to { app, _ ->
            SearchViewModel(app.api(), app.errors(), app.translations())
        },
        BookmarkListViewModel::class.java to { app, _ ->
            BookmarkListViewModel(
                BookmarkRepository((app.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryLinkDao()), app.translations(),
                app.coyoDatabase().getChannelPinDao(), app.mixpanel(), app.io()
            )
        },
        OnboardingViewModel::class.java to { app, _ ->
            val session = app.session()
            // These locals read each provider once, so the interactors built below and the model
            // share one session, api, error handler, dispatcher and feature access for this
            // creation.
            val api = app.api()
            val errorHandler = app.errors()
            val dispatcher = app.io()
            val featureAccess = app.featureAccess()
            // This one ContactsInteractor goes both into LoginInteractor and straight to the
            // model, so the two hold the same object.
            val contacts = ContactsInteractor(api, session, dispatcher, app.coyoDatabase().getChannelPinDao())
            // The onboarding API goes to LoginInteractor and PermissionManager, beside the main
            // api.
            val onboardApi = app.onboardApiProvider.get() as OnboardApiInterface
            // WebStorage.getInstance() gives the process-wide WebView storage, and ApiClient comes
            // from Koin's global context, which throws if Koin has not started. The memory
            // database is passed whole, along with the main database, the dispatcher and
            // lazyBinding8's ChannelNestedUser.
            OnboardingViewModel(
                session, LoginInteractor(onboardApi, contacts, session), contacts, api, AndroidSchedulers.mainThread(),
                WebStorage.getInstance(),
                NotificationRepository(api, session, app.statusRepositoryProvider.get() as SocketStatusRepository, app.syncMarkerDao.get() as NewsDao, dispatcher),
                errorHandler, app.memoryDatabase.get() as CoyoMemoryDatabase, app.coyoDatabase(), dispatcher,
                app.lazyBinding8.get() as ChannelNestedUser,
                PermissionManager(api, onboardApi, session, dispatcher, errorHandler, featureAccess),
                featureAccess, app.translations(), app.reactionManagerProvider.get() as ReactionManager,
                GlobalContext.get().get<ApiClient>(ApiClient::class), app.clientConfigProvider.get() as ClientConfig
            )
        },
        // The web login and the single sign-on callback finish a login as the onboarding does (hlogin).
        weblogin.WebLoginViewModel::class.java to { app, _ ->
            val session = app.session()
            // Builds the same set of collaborators as the onboarding branch, but reads app.io()
            // and app.errors() at each use instead of holding them in locals, so each call asks
            // the provider again.
            val api = app.api()
            val contacts = ContactsInteractor(api, session, app.io(), app.coyoDatabase().getChannelPinDao())
            val onboardApi = app.onboardApiProvider.get() as OnboardApiInterface
            // Gets both the Android main-thread scheduler and Schedulers.io(), plus
            // CookieManager.getInstance(), the process-wide WebView cookie store.
            weblogin.WebLoginViewModel(
                session, AndroidSchedulers.mainThread(), io.reactivex.schedulers.Schedulers.io(), api, onboardApi, contacts,
                app.lazyBinding8.get() as ChannelNestedUser,
                NotificationRepository(api, session, app.statusRepositoryProvider.get() as SocketStatusRepository, app.syncMarkerDao.get() as NewsDao, app.io()),
                PermissionManager(api, onboardApi, session, app.io(), app.errors(), app.featureAccess()), app.errors(),
                android.webkit.CookieManager.getInstance(), app.reactionManagerProvider.get() as ReactionManager,
                GlobalContext.get().get<ApiClient>(ApiClient::class), app.clientConfigProvider.get() as ClientConfig
            )
        },
        SsoLoginViewModel::class.java to { app, _ ->
            val session = app.session()
            // No ContactsInteractor is made for single sign-on; the model gets the onboarding and
            // main APIs directly, plus its own PermissionManager and NotificationRepository.
            val api = app.api()
            val onboardApi = app.onboardApiProvider.get() as OnboardApiInterface
            SsoLoginViewModel(
                session, onboardApi, api, app.errors(), PermissionManager(api, onboardApi, session, app.io(), app.errors(), app.featureAccess()),
                NotificationRepository(api, session, app.statusRepositoryProvider.get() as SocketStatusRepository, app.syncMarkerDao.get() as NewsDao, app.io()),
                app.lazyBinding8.get() as ChannelNestedUser, app.translations(), app.reactionManagerProvider.get() as ReactionManager,
                GlobalContext.get().get<ApiClient>(ApiClient::class), app.clientConfigProvider.get() as ClientConfig
            )
        },
        ContactDetailsViewModel::class.java to { app, handle ->
            ContactDetailsViewModel(
                handle, app.session(), app.featureAccess(), app.mixpanel(), app.api(),
                app.coyoDatabase().getChannelPinDao(), app.createFileSyncRepository(), app.errors(),
                app.translations(), app.io()
            )
        },
        NotificationSettingsViewModel::class.java to { app, _ ->
            NotificationSettingsViewModel(app.io(), app.mixpanel(), app.featureAccess(), app.translations())
        },
        LaunchpadViewModel::class.java to { app, _ -> LaunchpadViewModel(app.mixpanel(), app.api()) },
        app.enummap.NotificationsViewModel::class.java to { component, _ ->
            val dao = (component.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryMessageItemDao()
            // The lambda parameter is named component here and below, since a parameter named app
            // would shadow the app package and break the fully qualified names. This model gets
            // Dispatchers.Main, and its repository takes the memory database's message item DAO
            // with io().
            app.enummap.NotificationsViewModel(
                app.content.NotificationRepository(component.api(), dao, component.errors(), component.io()), component.session(),
                component.coyoDatabase().getChannelPinDao(), kotlinx.coroutines.Dispatchers.Main, component.invalidationTracker.get() as app.content.InvalidationTracker,
                component.syncRepositoryProvider.get() as app.feed.BlogRepository, component.translations()
            )
        },
        // The feed screens' tabs: the notifications screen's page (hnotif).
        com.quaranix.messenger.android.feature.home.news.FeedsViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // Two DAOs are constructed over the memory database rather than fetched from it, and
            // the AppRepository here is app.feed's, a different class from the app.reactions3 one;
            // both repositories get io().
            val api = component.api()
            com.quaranix.messenger.android.feature.home.news.FeedsViewModel(
                component.featureAccess(), component.io(),
                app.feed.HomepageRepository(api, component.errors(), app.persistence.dao.HomepageDao(memory), app.persistence.dao.WidgetDao(memory),
                    memory.getMemoryBlogDao(), memory.getMemoryPageDao3(), component.io()),
                app.feed.AppRepository(api, memory.getMemoryPageDao(), memory.getMemoryAttachmentDao(), component.errors(), component.io(), memory.getMemoryEntityDao()),
                component.translations(), component.mixpanel(), component.createSyncManager(), handle
            )
        },
        AboutViewModel::class.java to { app, _ -> AboutViewModel(app.session(), app.featureAccess(), app.mixpanel(), app.translations()) },
        // The home screen's dashboard (hhome).
        app.dashboard.DashboardViewModel::class.java to { component, _ ->
            val api = component.api()
            // urls is read once, so FeedRepository and HrRepository share one WebUrlResolver.
            val urls = component.lazyBinding75.get() as app.camera.WebUrlResolver
            // createStorageRepository() is called for two separate parameters, and Koin's
            // ApiClient is cast to SettingsRepository, which throws ClassCastException at creation
            // if the registered ApiClient is not one. The context's resources are taken at
            // creation.
            app.dashboard.DashboardViewModel(
                component.createStorageRepository(),
                component.pageRepository(),
                component.syncRepositoryProvider.get() as app.feed.BlogRepository, component.createTranslationsStore(), component.featureAccess(),
                component.createStorageRepository(), component.session(),
                app.feed.FeedRepository(urls, component.io(), component.httpClientProvider.get() as okhttp3.OkHttpClient, api),
                component.mixpanel(), api, component.translations(), app.feed.HrRepository(urls, component.io(), api),
                component.appContext.context.resources, app.camera.WelcomeMessageTranslationHelper(),
                GlobalContext.get().get<ApiClient>(ApiClient::class) as SettingsRepository
            )
        },
        // The share screen's pending files (hchat9).
        app.sharereceiver.ShareReceiverViewModel::class.java to { component, _ ->
            app.sharereceiver.ShareReceiverViewModel(
                component.createTaskRepository(), component.io(), component.fileUploader.get() as app.websocket.UploadManager,
                component.uniquizer.get() as app.camera.Uniquizer, app.camera.UriHelper(), component.appContext.context.contentResolver
            )
        },
        app.channel2.ChatViewModel::class.java to { component, _ ->
            app.channel2.ChatViewModel(
                component.createFileSyncRepository(), component.createSyncMarkerStore(), component.createMessageRepository(), component.session(),
                app.channel2.ChatErrorHandler(component.errors()), component.appContext.context.cacheDir,
                component.fileUploader.get() as app.websocket.UploadManager
            )
        },
        // A chat's files and media, and the photo details (hchat).
        app.activity.AttachmentsViewModel::class.java to { component, handle ->
            app.activity.AttachmentsViewModel(
                app.content.AttachmentRepository(component.api(), component.coyoDatabase().getAttachmentDao(), component.errors(),
                    kotlinx.coroutines.CoroutineScope(component.io())),
                component.translations(), handle
            )
        },
        photodetail.PhotoShareScope::class.java to { component, _ ->
            photodetail.PhotoShareScope(component.contactImageLoaderProvider.get() as app.images.ContactImageLoader, component.io(), component.translations())
        },
        // The form app, and the wiki app's article list and article screen (hwiki).
        com.quaranix.messenger.android.feature.apps.form.FormAppViewModel::class.java to { component, _ ->
            com.quaranix.messenger.android.feature.apps.form.FormAppViewModel(component.translations(), component.mixpanel(), component.errors())
        },
        // A folder of the documents app (hdocs9); its coroutines set live data, so they run on the main thread.
        app.documents.DocumentsViewModel::class.java to { component, handle ->
            val files = (component.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryTranslationDao()
            // The holder wraps the api, the memory database's translation DAO and the error
            // handler; the model itself gets no io dispatcher.
            app.documents.DocumentsViewModel(app.content.TimelineDatabaseHolder(component.api(), files, component.errors()),
                kotlinx.coroutines.Dispatchers.Main, component.translations(), handle)
        },
        // Who liked a timeline item (hsweep): the details screen's like count opens it.
        app.likes.LikesViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // LikeRepository is built from both databases, the api and a new
            // LikeableItemRepository over the memory like DAO; the same construction recurs in
            // several branches below, so each of those models gets its own LikeRepository over the
            // same providers.
            app.likes.LikesViewModel(component.io(), app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), component.api(),
                app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.featureAccess(), component.translations(), handle)
        },
        app.wiki.WikiViewModel2::class.java to { component, handle ->
            app.wiki.WikiViewModel2(component.wikiRepository(), component.createTranslationsStore(), component.io(), component.translations(), handle)
        },
        app.wiki.WikiViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // This model gets a CommunityRepository built inline with the same arguments
            // communityRepository() uses, plus its own wikiRepository(), pageRepository(),
            // app.feed AppRepository and app.reactions3 AppRepository, each new for this creation.
            val api = component.api()
            app.wiki.WikiViewModel(
                component.session(), component.wikiRepository(), component.createTranslationsStore(),
                app.feed.AppRepository(api, memory.getMemoryPageDao(), memory.getMemoryAttachmentDao(), component.errors(), component.io(), memory.getMemoryEntityDao()),
                app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), api,
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.pageRepository(),
                repository.CommunityRepository(memory.getMemoryAttachmentDao(), api, component.session(), component.errors()),
                component.createSyncManager(), component.io(), component.featureAccess(), component.errors(), component.mixpanel(),
                component.translations(), app.reactions3.AppRepository(memory.getMemoryPollDao(), component.io(), api, component.session()),
                component.reactionManagerProvider.get() as ReactionManager, handle
            )
        },
        // The communities list, a community's details and its info tab (hcomm); their coroutines set live data, so they run on the main thread.
        app.communities.info.CommunitiesViewModel::class.java to { component, handle ->
            val repository = component.communityRepository()
            // One repository serves both as the model's repository and, through communityDao, as
            // its DAO, so both come from the same object.
            app.communities.info.CommunitiesViewModel(repository, kotlinx.coroutines.Dispatchers.Main, component.translations(), repository.communityDao, handle)
        },
        app.communities.info.CommunityInfoViewModel::class.java to { component, handle ->
            app.communities.info.CommunityInfoViewModel(component.featureAccess(), component.communityRepository(), component.createSyncManager(),
                kotlinx.coroutines.Dispatchers.Main, component.errors(), component.translations(), component.mixpanel(), component.session(), handle)
        },
        app.communities.info.SenderCommunityViewModel::class.java to { component, handle ->
            app.communities.info.SenderCommunityViewModel(kotlinx.coroutines.Dispatchers.Main, component.communityRepository(), handle, component.translations())
        },
        // A page's details and the page subscriptions' lists (hcomm).
        cybetor.PageSubscriptionViewModel::class.java to { component, handle ->
            cybetor.PageSubscriptionViewModel(
                component.apiSchedulerProvider.get() as app.scheduling.ApiScheduler, component.errors(), component.pageRepository(),
                component.syncRepositoryProvider.get() as app.feed.BlogRepository, component.createSyncManager(), component.io(),
                component.featureAccess(), component.mixpanel(), component.translations(), handle
            )
        },
        app.page.PageListViewModel::class.java to { component, handle ->
            val repository = component.pageRepository()
            // The page list takes the repository and its pageDao from one pageRepository() call,
            // keeping them on the same object.
            app.page.PageListViewModel(repository, repository.pageDao, component.translations(), handle)
        },
        // The news feed of the feeds tab (hfeed); its coroutines set live data, so they run on the main thread.
        app.feed2.NewsFeedViewModel2::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // The model gets Dispatchers.Main, while LikeRepository is handed io().
            app.feed2.NewsFeedViewModel2(
                component.syncRepositoryProvider.get() as app.feed.BlogRepository, component.pageRepository(), component.errors(),
                kotlinx.coroutines.Dispatchers.Main, app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), component.api(),
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.translations(), handle
            )
        },
        // The home screen's timeline tab (hfeed): its items, paged, and their likes.
        app.reactions2.TimelineViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // api is read once and shared by TimelineInteractor, ContactsInteractor and
            // LikeRepository.
            val api = component.api()
            // One timeline repository from the memory database goes both to TimelineInteractor and
            // to the model, so the two hold the same object.
            val timeline = memory.getMemoryTimelineRepository()
            // The session is read three times, for TimelineInteractor, ContactsInteractor and the
            // model, and the context's resources are taken at creation.
            app.reactions2.TimelineViewModel(
                app.interactor.TimelineInteractor(api, timeline, component.session()), component.featureAccess(), component.errors(),
                ContactsInteractor(api, component.session(), component.io(), component.coyoDatabase().getChannelPinDao()),
                component.createSyncManager(), timeline, component.session(), kotlinx.coroutines.Dispatchers.Main,
                app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), api,
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.messageHandlerProvider.get() as app.websocket.WebSocketSubscriptionManager,
                component.invalidationTracker.get() as app.content.InvalidationTracker, component.appContext.context.resources,
                component.translations(), handle, component.mixpanel(), component.reactionManagerProvider.get() as ReactionManager,
                app.camera.WelcomeMessageTranslationHelper()
            )
        },
        // The comments of a timeline item (hfeed): the comments screen's model.
        app.feed2.NewsFeedViewModel::class.java to { component, _ ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            // api is read once for CommentsInteractor, LikeRepository and
            // JitTranslationRepository.
            val api = component.api()
            // getMemoryLikeDao() is cast to LikeCountDao, so creation throws ClassCastException if
            // the memory database's like DAO does not implement it. getMemorySyncDao() is called
            // twice, for CommentsInteractor and for the model; whether those are one DAO depends
            // on the memory database.
            app.feed2.NewsFeedViewModel(
                component.errors(), component.uniquizer.get() as app.camera.Uniquizer, component.fileUploader.get() as app.websocket.UploadManager,
                component.fileTransferManager.get() as app.websocket.AttachmentManager, component.lazyBinding78.get() as app.camera.ContactUtils,
                component.io(), kotlinx.coroutines.Dispatchers.Main, component.messageHandlerProvider.get() as app.websocket.WebSocketSubscriptionManager,
                component.featureAccess(), component.session(), app.comments.CommentsInteractor(api, memory.getMemorySyncDao(), component.errors()),
                app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), api,
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.coyoDatabase().getChannelPinDao(), component.createTaskRepository(), memory.getMemorySyncDao(),
                app.coroutines.TimelineRepository(memory), memory.getMemoryLikeDao() as app.persistence.dao.LikeCountDao, component.wikiRepository(),
                memory.getMemoryTranslationDao(), component.translations(), component.mixpanel(), component.createTranslationsStore(),
                app.camera.FileSizeResolver(component.appContext.context), app.reactions3.JitTranslationRepository(api, component.session(), component.errors()),
                component.reactionManagerProvider.get() as ReactionManager
            )
        },
        // A news article (hmedia): the article the screen's launch extras name, and its listen path (the app's one playback connection).
        app.feed2.NewsViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            val api = component.api()
            // blog is read once, so the model's first argument, newsDao and commentableRepository
            // all come from the same BlogRepository.
            val blog = component.syncRepositoryProvider.get() as app.feed.BlogRepository
            // lifecycleObserverProvider must yield an app.camera.SyncController, or creation
            // throws ClassCastException; the model takes only its mediaPlaybackServiceStarter, and
            // the handle goes last.
            app.feed2.NewsViewModel(
                blog, component.createSyncManager(), component.pageRepository(), component.featureAccess(), component.errors(),
                component.coyoDatabase().getChannelPinDao(), component.session(), kotlinx.coroutines.Dispatchers.Main,
                app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), api,
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                app.comments.CommentsInteractor(api, memory.getMemorySyncDao(), component.errors()), blog.newsDao, component.mixpanel(), blog.commentableRepository,
                app.feed.AppRepository(api, memory.getMemoryPageDao(), memory.getMemoryAttachmentDao(), component.errors(), component.io(), memory.getMemoryEntityDao()),
                component.communityRepository(), component.translations(), app.reactions3.AppRepository(memory.getMemoryPollDao(), component.io(), api, component.session()),
                app.reactions3.JitTranslationRepository(api, component.session(), component.errors()), component.reactionManagerProvider.get() as ReactionManager,
                (component.lifecycleObserverProvider.get() as app.camera.SyncController).mediaPlaybackServiceStarter, handle
            )
        },
        // A comment's replies (hfeed9b): the launch extras of the replies screen (Navigator.openComment).
        app.comments.SubCommentsViewModel::class.java to { component, handle ->
            val memory = component.memoryDatabase.get() as CoyoMemoryDatabase
            val api = component.api()
            // Saved-state keys fall back to defaults: a missing parentComment becomes the empty
            // string, allowWritingComments becomes true and showFreezeComments false. A handle
            // holding only parentComment = "c7" gives ("c7", true, false); one holding all three
            // keys passes them through.
            app.comments.SubCommentsViewModel(
                handle.get<String>("parentComment").orEmpty(), handle.get<Boolean>("allowWritingComments") ?: true, handle.get<Boolean>("showFreezeComments") ?: false,
                component.errors(), component.uniquizer.get() as app.camera.Uniquizer, component.fileUploader.get() as app.websocket.UploadManager,
                component.lazyBinding78.get() as app.camera.ContactUtils, component.io(), kotlinx.coroutines.Dispatchers.Main,
                component.messageHandlerProvider.get() as app.websocket.WebSocketSubscriptionManager, component.featureAccess(), component.session(),
                app.comments.CommentsInteractor(api, memory.getMemorySyncDao(), component.errors()),
                app.content.LikeRepository(component.io(), memory, component.coyoDatabase(), api,
                    app.content.LikeableItemRepository(memory.getMemoryLikeDao()), component.errors(), component.featureAccess()),
                component.coyoDatabase().getChannelPinDao(), component.mixpanel(), component.createTaskRepository(), memory.getMemorySyncDao(),
                component.translations(), app.camera.FileSizeResolver(component.appContext.context),
                app.reactions3.JitTranslationRepository(api, component.session(), component.errors()), component.reactionManagerProvider.get() as ReactionManager
            )
        },
    )

    /** The class names of the view models made here (Hilt's key set). */
    @JvmStatic
    val keys: Set<String> get() = makers.keys.mapTo(HashSet()) { it.name }

    /** A maker for each view model, for the view-model component built with [handle]. */
    @JvmStatic
    fun providers(app: AppComponent, handle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> =
        makers.mapValues { (_, make) -> Provider { make(app, handle) } }

    /** The view model of [modelClass], or null when the graph doesn't make it. */
    fun create(modelClass: Class<*>, app: AppComponent, handle: SavedStateHandle): ViewModel? =
        makers[modelClass]?.invoke(app, handle)

    /**
     * Each helper reads its provider and casts on every call and caches nothing, so a lambda
     * calling api() twice asks the provider twice; a provider of another type throws
     * ClassCastException at that call.
     */
    private fun AppComponent.session() = sharedPrefsStorage.get() as SessionStore
    private fun AppComponent.api() = apiInterface.get() as CoyoApiInterface
    private fun AppComponent.errors() = errorHandler.get() as ErrorHandler
    private fun AppComponent.io() = dispatcher.get() as CoroutineContext
    private fun AppComponent.mixpanel() = lazyBinding67.get() as MixpanelManager
    private fun AppComponent.translations() = translationsRepository.get() as TranslationsRepository
    private fun AppComponent.coyoDatabase() = database.get() as CoyoDatabase
    /** The page repository over the app's API and memory database (the link opener's too). */
    fun AppComponent.pageRepository(): app.feed.PageRepository {
        // Each call builds a new PageRepository over the memory database's page and entity DAOs,
        // reading the api, session, errors and io providers anew.
        val memory = memoryDatabase.get() as CoyoMemoryDatabase
        return app.feed.PageRepository(api(), session(), errors(), memory.getMemoryPageDao(), memory.getMemoryEntityDao(), io())
    }
    /**
     * A new CommunityRepository for each call, over the memory database's attachment DAO.
     */
    private fun AppComponent.communityRepository() = repository.CommunityRepository(
        (memoryDatabase.get() as CoyoMemoryDatabase).getMemoryAttachmentDao(), api(), session(), errors())
    /**
     * Builds its own CommentsInteractor over the memory sync DAO; api() and errors() are each read
     * twice, once for the repository and once for the interactor.
     */
    private fun AppComponent.wikiRepository(): app.wiki.WikiAppRepository {
        val memory = memoryDatabase.get() as CoyoMemoryDatabase
        return app.wiki.WikiAppRepository(api(), memory, session(), app.comments.CommentsInteractor(api(), memory.getMemorySyncDao(), errors()),
            io(), errors(), featureAccess(), jsonProvider.get() as kotlinx.serialization.json.Json)
    }
}

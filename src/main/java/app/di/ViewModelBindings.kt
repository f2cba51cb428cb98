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
import app.websocket.SocketStatusRepository
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import contacts.ContactDetailsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import login.LoginInteractor
import login.OnboardingViewModel
import org.koin.core.context.GlobalContext
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.conversation.ui.ContactSelectorViewModel
import app.errors.ErrorHandler
import app.feed.BookmarkRepository
import app.lambda.NotificationSettingsViewModel
import com.quaranix.messenger.android.feature.settings.password.SecurityViewModel
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import groups.CreateGroupViewModel
import home.HomeViewModel
import launchpad.LaunchpadViewModel
import search.SearchViewModel
import settings.LanguageViewModel
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext

/**
 * The view models that the app graph makes (Hilt's view-model map: the activity component's key
 * set names them, `g6.ViewModelCBuilder` and [ViewModelFactory] make them), each from the graph.
 */
object ViewModelBindings {
    private val makers: Map<Class<out ViewModel>, (AppComponent, SavedStateHandle) -> ViewModel> = mapOf(
        HomeViewModel::class.java to { app, _ ->
            HomeViewModel(app.featureAccess(), app.session(), app.mixpanel(), app.translations(), app.coyoDatabase().getChannelPinDao())
        },
        CreateGroupViewModel::class.java to { app, handle -> CreateGroupViewModel(app.createFileSyncRepository(), handle) },
        ContactSelectorViewModel::class.java to { app, _ -> ContactSelectorViewModel(app.coyoDatabase().getChannelPinDao()) },
        LanguageViewModel::class.java to { app, _ -> LanguageViewModel(app.session()) },
        SecurityViewModel::class.java to { app, _ -> SecurityViewModel(app.session()) },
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
            val api = app.api()
            val errorHandler = app.errors()
            val dispatcher = app.io()
            val featureAccess = app.featureAccess()
            val contacts = ContactsInteractor(api, session, dispatcher, app.coyoDatabase().getChannelPinDao())
            val onboardApi = app.onboardApiProvider.get() as OnboardApiInterface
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
        LaunchpadViewModel::class.java to { app, _ -> LaunchpadViewModel(app.mixpanel()) },
        app.enummap.NotificationsViewModel::class.java to { component, _ ->
            val dao = (component.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryMessageItemDao()
            app.enummap.NotificationsViewModel(
                app.content.NotificationRepository(component.api(), dao, component.errors(), component.io()), component.session(),
                component.coyoDatabase().getChannelPinDao(), component.io(), component.invalidationTracker.get() as app.content.InvalidationTracker,
                component.syncRepositoryProvider.get() as app.feed.BlogRepository, component.translations()
            )
        },
        AboutViewModel::class.java to { app, _ -> AboutViewModel(app.session(), app.featureAccess(), app.mixpanel(), app.translations()) },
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

    private fun AppComponent.session() = sharedPrefsStorage.get() as SessionStore
    private fun AppComponent.api() = apiInterface.get() as CoyoApiInterface
    private fun AppComponent.errors() = errorHandler.get() as ErrorHandler
    private fun AppComponent.io() = dispatcher.get() as CoroutineContext
    private fun AppComponent.mixpanel() = lazyBinding67.get() as MixpanelManager
    private fun AppComponent.translations() = translationsRepository.get() as TranslationsRepository
    private fun AppComponent.coyoDatabase() = database.get() as CoyoDatabase
}

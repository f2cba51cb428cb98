package app.di

import app.camera.MixpanelManager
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
import org.koin.core.context.GlobalContext
import settings.ui.ThemeManager

/**
 * Makes the app component's binding with the given index; the component wraps it so that each
 * binding is made once. Bindings read from Koin need Koin started first.
 */
class DependencyProvider(private val component: AppComponent, private val index: Int) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = when (index) {
        5 -> GlobalContext.get().get<SessionStore>(SessionStore::class)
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

/*
 * Builds each chat screen's Hilt component on first use and registers the injector from the
 * constructor, so the fields are filled before onCreate. injectDependencies sets ChatScreen's
 * shared fields once, then calls the subclass's inject for its own. z makes the ChatViewModel from
 * the app component's stores. ActivityResultTracker records when a result last came back.
 */
package app.channel2

import android.os.SystemClock
import app.actions.FeatureAccess
import app.actions.Navigator
import app.camera.MixpanelManager
import app.continuation.SessionStore
import app.di.AppComponent
import app.di.RepositoryFactory
import app.errors.ErrorHandler
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.di.ViewStateFactory
import app.search.ActivityInjector
import com.quaranix.messenger.android.feature.channel.GroupChannelActivity
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import g6.NavigatorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import settings.ui.ThemeManager

/**
 * Base of the chat screens: their component, their coroutine scope (cancelled with the screen)
 * and their injection, which ActivityInjector runs (index 19 group chat, 20 one-to-one chat,
 * 18 any other chat screen) once the context is available.
 */
abstract class BaseChannelActivity : app.base.ChatScreen(0), GeneratedComponentManager<Any>,
    CoroutineScope by MainScope() {

    @JvmField
    var injected = false

    /**
     * Volatile, so a thread that skips the lock sees a manager fully built by another thread.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentLock = Any()

    /** Tells when the screen last got a result back from another app (a picker or the camera). */
    val activityResultTracker = ActivityResultTracker()

    /** Opens the links tapped in messages. */
    val linkHandler: Navigator
        get() = navigator

    init {
        // init runs on the concrete object, so the is-checks see the subclass; a
        // GroupChannelActivity, for example, gets 19.
        val index = when (this) {
            is GroupChannelActivity -> 19
            is SingleChannelActivity -> 20
            else -> 18
        }
        // Registered during construction, so the listener exists before the context becomes
        // available, which happens before onCreate.
        r(ActivityInjector(this, index))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the outer test skips the lock once the manager is set, and the
        // inner test stops two threads that both saw null from making two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) componentManager = ActivityComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    /** Fills the screen's fields from its component, once. */
    open fun injectDependencies() {
        // The flag makes repeated calls no-ops, so the fields are set only once.
        if (injected) return
        injected = true
        // These casts throw ClassCastException if the component or its bindings are other types.
        val activityComponent = generatedComponent() as ActivityComponentImpl
        val app = activityComponent.appComponent
        sessionStore = app.sharedPrefsStorage.get() as SessionStore
        activityPresenterFactory = activityComponent.provider0.get() as NavigatorFactory
        viewStateFactory = activityComponent.provider1.get() as ViewStateFactory
        repositoryFactory = activityComponent.provider2.get() as RepositoryFactory
        themeManager = app.lazyBinding105.get() as ThemeManager
        preferencesStore = app.createPreferencesStore() as FeatureAccess
        mixpanelManager = app.lazyBinding67.get() as MixpanelManager
        // Called last, so the subclass's inject can rely on the shared fields being set.
        inject(app)
    }

    /** The chat's view model is made from the app component's stores. */
    override fun z(): ViewModelProvider.Factory = viewModelFactory {
        // The initializer runs when the ChatViewModel is first requested, so the component is
        // fetched then, not when z is called.
        initializer {
            val app = (generatedComponent() as ActivityComponentImpl).appComponent
            ChatViewModel(
                app.createFileSyncRepository(), app.createSyncMarkerStore(), app.createMessageRepository(),
                app.sharedPrefsStorage.get() as SessionStore, ChatErrorHandler(app.errorHandler.get() as ErrorHandler),
                cacheDir, app.fileUploader.get() as app.websocket.UploadManager,
            )
        }
    }

    /** Fills the fields of the concrete screen. */
    protected abstract fun inject(app: AppComponent)

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope after super.onDestroy stops the coroutines the screen launched.
        cancel()
    }
}

/** When the screen last received an activity result. */
class ActivityResultTracker {
    /**
     * 0 until the first result; elapsedRealtime is unaffected by wall-clock changes.
     */
    var lastResultAt = 0L
        private set

    fun onActivityResultReceived() {
        lastResultAt = SystemClock.elapsedRealtime()
    }
}

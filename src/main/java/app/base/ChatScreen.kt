/*
 * Base activity whose collaborators are lateinit fields that an injector fills before onCreate,
 * and whose view-model factory goes through an overridable hook. The injector is registered
 * through r and runs once the context becomes available; only after that may navigator or any
 * field be read. defaultViewModelProviderFactory always asks z, so a subclass that overrides z
 * decides the factory for every view model of the screen.
 */
package app.base

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.actions.FeatureAccess
import app.actions.Navigator
import app.camera.MixpanelManager
import app.continuation.SessionStore
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import g6.NavigatorFactory
import settings.ui.ThemeManager

/**
 * The AppCompat base of the app's activities: the content layout comes with the constructor
 * (0 for none, when the screen sets its own content).
 */
open class ChatScreen(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    // Injected into every screen by its injector (app.search.ActivityInjector,
    // app.contacts.ActivityMembersInjector) once the context is available.
    open lateinit var sessionStore: SessionStore
    /**
     * Reading any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferencesStore: FeatureAccess
    lateinit var mixpanelManager: MixpanelManager
    lateinit var viewStateFactory: ViewStateFactory
    lateinit var repositoryFactory: RepositoryFactory
    lateinit var themeManager: ThemeManager
    lateinit var activityPresenterFactory: NavigatorFactory

    /** The screen's navigator, made once by the injected factory. */
    val navigator: Navigator by lazy { activityPresenterFactory.create(this) }

    /**
     * This is the same lazy instance as navigator. The first call to either one builds it with
     * activityPresenterFactory, which must be injected by then.
     */
    fun navigator(): Navigator = navigator

    /** The session's stored settings (domain, sign-in state), as the screens read them. */
    val prefsStorage: SessionStore
        get() = sessionStore

    /** Whether the screen is for a signed-in user only; the onboarding screens say no. */
    open fun requiresLogin(): Boolean = true

    /** Runs [listener] once the activity has a context, before onCreate (the injectors use it). */
    fun r(listener: OnContextAvailableListener) = addOnContextAvailableListener(listener)

    /** The creation extras the activity's view models get. */
    fun A(): CreationExtras = defaultViewModelCreationExtras

    /** The store of the activity's view models. */
    fun i(): ViewModelStore = viewModelStore

    /** The factory of the activity's view models; subclasses wrap it by overriding this. */
    open fun z(): ViewModelProvider.Factory = super.defaultViewModelProviderFactory

    /**
     * The base z reads the super property, not this override, so the two never call each other in
     * a loop.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = z()
}

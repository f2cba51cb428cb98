/*
 * Wraps the fragment's context in a component-aware ContextWrapper, injects dependencies into the
 * concrete subclass when it attaches, and runs the toolbar's search and notifications actions.
 * getContext and both onAttach overloads create the wrapper on first need, and injectFields then
 * pulls providers from the FeedFragmentComponent. injectFields uses variant to decide whether this
 * is cast to DashboardFragment or TimelineFragment. onCreateOptionsMenu stores the notifications
 * MenuItem, which updateNotificationsIcon and setNotificationsContentDescription later read, so
 * both do nothing until the menu exists. Injection has to finish before onCreateOptionsMenu reads
 * sharedPrefsStorage.
 */
package app.dashboard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import login.BaseFragment
import app.camera.WebUrlResolver
import app.actions.Navigator
import app.base.ChatScreen
import app.content.InvalidationTracker
import app.continuation.SessionStore
import g6.NavigatorFactory as ActivityPresenterFactory
import app.di.FeedFragmentComponent
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions
import app.images.ImageLoader
import dagger.hilt.internal.GeneratedComponentManager
import app.notifications.NotificationsIconHost
import app.persistence.dao.ContactDao
import app.reactions2.TimelineFragment
import app.websocket.MimeTypeGuesser
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.globalsearch.GlobalSearchActivity
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity
import tasks.JsonConverter

// Shared base of the dashboard (variant 0) and timeline (variant 1) fragments
abstract class DashboardBaseFragment(
    private val variant: Int
) : BaseFragment(when (variant) {
    /**
     * Only variant 1 gets the timeline layout; 0 and every other value fall through to the
     * launchpad layout.
     */
    1 -> R.layout.timeline_screen  // TimelineFragment layout
    else -> R.layout.launchpad_fragment
}), GeneratedComponentManager<Any>, NotificationsIconHost {
    // Created on first need and never cleared here, so later attaches reuse it (see the check in
    // onAttach).
    private var componentManager: ContextWrapper? = null
    // Set only after the wrapper exists; when true, getContext keeps returning the wrapper even
    // after super.getContext() becomes null.
    private var injectionReady = false
    // Lock for the double-checked creation in generatedComponent.
    private val componentLock = Any()
    // Null until onCreateOptionsMenu runs, or if the inflated menu has no notifications item.
    private var notificationsMenuItem: MenuItem? = null

    override fun updateNotificationsIcon(hasUnread: Boolean) {
        // Before the menu is created, an unread update is silently dropped.
        val item = notificationsMenuItem ?: return
        val d = if (hasUnread) 2131231258 else 2131231259
        item.setIcon(d)
    }

    // Volatile so the unlocked first null check in generatedComponent sees a fully published
    // manager.
    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null
    // Assigned in injectFields for both variants; reading it before attach throws
    // UninitializedPropertyAccessException.
    lateinit var sharedPrefsStorage: SessionStore
    // Both onAttach overloads call injectFields, so this flag makes injection happen once per
    // instance.
    private var injected: Boolean = false

    // Returns null only while there is no host context and the flag is unset; otherwise it builds
    // the wrapper if needed and returns it. Both branches behave the same.
    override fun getContext(): Context? {
        return if (variant == 0) {
            if (super.getContext() == null && !injectionReady) {
                null
            } else {
                ensureComponentManager()
                componentManager
            }
        } else {
            if (super.getContext() == null && !injectionReady) {
                null
            } else {
                ensureComponentManagerAlt()
                componentManager
            }
        }
    }

    // Wraps the host context once; super.getContext() must be non-null here or the !! throws.
    // Callers reach it only after that check or after super.onAttach.
    private fun ensureComponentManager() {
        if (componentManager == null) {
            val ctx = super.getContext()
            componentManager = FragmentComponentManager.createContextWrapper(ctx!!, this)
            injectionReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // Same steps as ensureComponentManager, used by the non-zero variants.
    private fun ensureComponentManagerAlt() {
        if (componentManager == null) {
            val ctx = super.getContext()
            componentManager = FragmentComponentManager.createContextWrapper(ctx!!, this)
            injectionReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // The outer check skips the lock once the manager exists; the inner check stops two racing
    // threads from each creating one.
    override fun generatedComponent(): Any {
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        // One of the checks above has assigned the manager by this point.
        return generatedComponentManager!!.generatedComponent()
    }

    // Precondition: variant 0 must be a DashboardFragment and any other value a TimelineFragment,
    // or the cast throws ClassCastException.
    private fun injectFields() {
        if (variant == 0) {
            if (!injected) {
                injected = true
                val component = generatedComponent() as FeedFragmentComponent
                val fragment = this as DashboardFragment
                val modules = component
                val scope = modules.fragmentModule
                fragment.activityPresenterFactory = scope.provider0.get() as ActivityPresenterFactory
                fragment.viewStateFactory = scope.provider1.get() as ViewStateFactory
                fragment.repositoryFactory = scope.provider2.get() as RepositoryFactory
                val appComponent = modules.appComponent
                // Stored on the base rather than the subclass, because onCreateOptionsMenu reads
                // it for either variant.
                sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
                fragment.imageLoader = appComponent.lazyBinding109.get() as ImageLoader
                fragment.imageUrlFormatter = appComponent.lazyBinding75.get() as WebUrlResolver
            }
        } else {
            if (!injected) {
                injected = true
                val component = generatedComponent() as FeedFragmentComponent
                val fragment = this as TimelineFragment
                val modules = component
                val scope = modules.fragmentModule
                fragment.activityPresenterFactory = scope.provider0.get() as ActivityPresenterFactory
                fragment.viewStateFactory = scope.provider1.get() as ViewStateFactory
                fragment.repositoryFactory = scope.provider2.get() as RepositoryFactory
                val appComponent = modules.appComponent
                sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
                // The timeline also receives the whole app component, besides the single bindings
                // taken from it.
                fragment.dependencies = modules.appComponent
                fragment.newsRepository = appComponent.lazyBinding52.get() as ContactDao
                // Built by a factory call on each injection rather than taken from a provider.
                fragment.preferencesStore = appComponent.createPreferencesStore()
                fragment.mimeTypeGuesser = appComponent.mimeTypeGuesser.get() as MimeTypeGuesser
                fragment.invalidationTracker = appComponent.invalidationTracker.get() as InvalidationTracker
            }
        }
    }

    // The check throws IllegalStateException when a wrapper from an earlier attach belongs to a
    // different activity, i.e. the fragment was kept across activities.
    override fun onAttach(activity: Activity) {
        if (variant == 0) {
            super.onAttach(activity)
            val manager = componentManager
            Preconditions.checkState(
                manager == null || FragmentComponentManager.findActivity(manager) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
            ensureComponentManager()
            injectFields()
        } else {
            super.onAttach(activity)
            val manager = componentManager
            Preconditions.checkState(
                manager == null || FragmentComponentManager.findActivity(manager) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
            ensureComponentManagerAlt()
            injectFields()
        }
    }

    // Repeating the wrapper and injection steps here costs nothing when the other overload already
    // ran, since both are guarded.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (variant == 0) {
            ensureComponentManager()
            injectFields()
        } else {
            ensureComponentManagerAlt()
            injectFields()
        }
    }

    /** The host screen's navigator. */
    fun navigator(): Navigator = (requireActivity() as ChatScreen).navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The home toolbar shows the dashboard's search and notifications actions; the timeline
        // (variant 1) also sits inside feeds whose host has its own.
        setHasOptionsMenu(variant == 0)
    }

    // Runs only when setHasOptionsMenu(true), so only for variant 0. The notifications action is
    // shown only to users whose global permissions include ACCESS_NOTIFICATIONS.
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        val mainInflater = menuInflater
        mainInflater.inflate(R.menu.menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.setVisible(true)
        val icon = searchItem.getIcon()
        if (icon != null) {
            icon.setTint(getResources().getColor(R.color.l06))
        }
        val notificationsItem = menu.findItem(R.id.action_notifications)
        // Kept even when hidden, so icon and description updates still apply if it is shown later.
        notificationsMenuItem = notificationsItem
        if (notificationsItem != null) {
            notificationsItem.setVisible(sharedPrefsStorage.globalPermissions.contains("ACCESS_NOTIFICATIONS"))
        }
    }

    // Has no effect before the menu exists.
    override fun setNotificationsContentDescription(contentDescription: String) {
        val item = notificationsMenuItem
        if (item != null) {
            item.setContentDescription(contentDescription)
        }
    }

    // Views inflated through this inflater see the component-aware context; this builds a fresh
    // wrapper instead of reusing componentManager.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
        val generated = FragmentComponentManager.createContextWrapper(defaultInflater, this)
        return defaultInflater.cloneInContext(generated)
    }

    // Returns true for every item, unknown ids included, so each selection counts as handled.
    // navigator() needs the host activity to be a ChatScreen.
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.getItemId()
        if (itemId != R.id.action_search) {
            if (itemId == R.id.action_notifications) {
                val navActivity = navigator()
                navActivity.startActivity(Intent(navActivity.activity, NotificationsActivity::class.java))
            }
        } else {
            val navActivity2 = navigator()
            navActivity2.startActivity(Intent(navActivity2.activity, GlobalSearchActivity::class.java))
        }
        return true
    }

    // The default factory is passed through JsonConverter.fragmentFactory, which decides how
    // ViewModels for this fragment are built.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = JsonConverter.fragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
}

/*
 * Hosts the news feed as a home-screen page. On view creation it adds a NewsFragment child with
 * the same arguments, then forwards page selection, reselection, unselection and back presses to
 * that child. On attach it builds its context wrapper and component lazily and fills its injected
 * fields by hand. Its toolbar menu has a notification item that a stored permission shows or hides
 * and that opens the notifications screen.
 */
package app.feed2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.Navigator
import app.attachments.FeedFragmentCallbacks
import app.home.HostActivityCallback
import login.BaseFragment
import dagger.hilt.internal.GeneratedComponentManager
import app.continuation.SessionStore
import app.di.AppComponent
import app.di.FeedFragmentComponent
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import tasks.JsonConverter
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.FeedsViewModel
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions
import g6.ActivityComponentImpl
import g6.NavigatorFactory

class FeedHostFragment : BaseFragment(0), FeedFragmentCallbacks, GeneratedComponentManager<Any> {
    /**
     * Context wrapper made once from the base context by ensureComponentManager; getContext
     * returns it instead of the plain context.
     */
    var componentManager: ContextWrapper? = null
    /**
     * Holds the FragmentGetContextFix disabled flag read when the wrapper is made; while false,
     * getContext returns null once the base context is gone.
     */
    var componentInjected = false

    @Volatile
    var generatedComponentManager: FragmentComponentManager? = null
    lateinit var sharedPrefsStorage: SessionStore
    val componentLock = Any()
    /**
     * Set on the first injectFragment call, so later attach calls do not inject again.
     */
    var injectionDone = false
    lateinit var feedsFragment: NewsFragment
    /**
     * Found in onPrepareOptionsMenu; null before the menu is prepared or when the menu lacks the
     * item, and then the notification setters do nothing.
     */
    var notificationMenuItem: MenuItem? = null
    var homeCallbacks: HostActivityCallback? = null
    lateinit var activityPresenterFactory: NavigatorFactory
    lateinit var viewStateFactory: ViewStateFactory
    lateinit var repositoryFactory: RepositoryFactory

    /** The host activity's navigator, made by the injected factory on each call. */
    fun navigator(): Navigator = activityPresenterFactory.create(requireActivity())

    /**
     * The super factory is passed to JsonConverter.fragmentFactory, and whatever that returns
     * serves the fragment's view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            return JsonConverter.fragmentFactory(this, super.defaultViewModelProviderFactory)
        }

    /**
     * Shows the home toolbar and bottom navigation only inside HomeActivity, then hands the event
     * to the child and refreshes pending counts; feedsFragment must already be set by
     * onViewCreated.
     */
    override fun onPageSelected() {
        super.onPageSelected()
        val activity = activity
        if (activity is HomeActivity) {
            activity.toolbarBinding.homeFragmentToolbar.setVisibility(View.VISIBLE)
            activity.binding.navView.setVisibility(View.VISIBLE)
        }
        feedsFragment.onPageSelected()
        if (homeCallbacks != null) {
            (homeCallbacks as HomeActivity).refreshPendingCounts()
        }
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        feedsFragment.onPageUnselected()
    }

    override fun onBackPressed(): Boolean {
        return feedsFragment.onBackPressed()
    }

    override fun onPageReselected() {
        feedsFragment.onPageReselected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // containsKey gives a non-null Boolean, so the comparison is true only when no arguments
        // bundle was set, and only then is the options menu enabled.
        if (arguments?.containsKey("senderId") == null) {
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }

    /**
     * The child is not added when the activity is gone or finishing; commitAllowingStateLoss lets
     * the add go through even after state was saved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity
        if (activity != null && !activity.isFinishing()) {
            feedsFragment = NewsFragment()
            feedsFragment.setArguments(getArguments())
            val childFragmentTransaction = getChildFragmentManager().beginTransaction()
            childFragmentTransaction.add(R.id.activity_feed_host, feedsFragment, "FEEDS_FRAGMENT")
            childFragmentTransaction.commitAllowingStateLoss()
        }
    }

    /** Rebuilds the toolbar's menu items (the notification plugin) after the content changed. */
    fun updatePlugins() {
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_feed, menu)
    }

    override fun setNotificationDescription(description: String) {
        if (notificationMenuItem != null) {
            notificationMenuItem!!.setContentDescription(description)
        }
    }

    /**
     * Runs each time the menu is shown or invalidated, as updatePlugins does; the notification
     * item is visible only when the stored global permissions contain ACCESS_NOTIFICATIONS.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        notificationMenuItem = menu.findItem(R.id.newsItemMenuNotifications)
        if (notificationMenuItem != null) {
            val socialReactions = sharedPrefsStorage.globalPermissions
            notificationMenuItem!!.setVisible(socialReactions.contains("ACCESS_NOTIFICATIONS"))
        }
    }

    override fun updateNotificationIcon(hasNotifications: Boolean) {
        if (notificationMenuItem != null) {
            notificationMenuItem!!.setIcon(
                if (hasNotifications) R.drawable.ic_all_notifications_badge else R.drawable.ic_all_notifications
            )
        }
    }

    /**
     * Every item is reported handled, not only the notifications one, which opens
     * NotificationsActivity through the host's navigator.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.newsItemMenuNotifications) {
            val navigator = navigator()
            navigator.startActivity(Intent(navigator.context, NotificationsActivity::class.java))
        }
        return true
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val manager = componentManager
        // A second attach is allowed only from the activity the wrapper was built for.
        Preconditions.checkState(
            manager == null || FragmentComponentManager.findActivity(manager) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        injectFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        injectFragment()
        // homeCallbacks stays null when the host is not a HostActivityCallback, and onPageSelected
        // then skips the count refresh.
        if (context is HostActivityCallback?) {
            homeCallbacks = context
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by the fragment get a context wrapped around this fragment, so they can
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun getContext(): Context? {
        // Returns null when the base context is gone and the flag is false; otherwise builds the
        // wrapper if needed and returns it.
        if (super.getContext() == null && !componentInjected) {
            return null
        } else {
            ensureComponentManager()
            return componentManager
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun ensureComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext()!!, this)
            componentInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked: the lock is taken only while no manager exists, and the second check
        // stops two threads from both creating one.
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    fun injectFragment() {
        if (injectionDone) {
            return
        }
        // Set before the lookups, so a failing cast or missing provider does not lead to a retry
        // on the next attach.
        injectionDone = true
        val feedFragmentComponent =
            (generatedComponent() as FeedFragmentComponent)
        val fragmentModule: ActivityComponentImpl? = feedFragmentComponent.fragmentModule
        activityPresenterFactory = fragmentModule!!.provider0.get() as NavigatorFactory
        viewStateFactory = fragmentModule!!.provider1.get() as ViewStateFactory
        repositoryFactory = fragmentModule!!.provider2.get() as RepositoryFactory

        val appComponent: AppComponent? = feedFragmentComponent.appComponent
        appComponent!!.createPreferencesStore()
        sharedPrefsStorage = appComponent!!.sharedPrefsStorage.get() as SessionStore
    }

    /**
     * Sends the child's last load time and now, with the app id from its app response, to the
     * child's view model; nothing is sent when the response is null or gives no app id.
     */
    fun trackFeedView() {
        val feedsFragment = feedsFragment
        // Current time in milliseconds, the end of the tracked view.
        val time = System.currentTimeMillis()
        val appResponse = feedsFragment.appResponse
        if (appResponse != null) {
            val appId = FeedsViewModel.resolveAppId(appResponse)
            // The view lasted from the feed's load until now.
            if (appId != null) {
                feedsFragment.viewModel.loadEntity(feedsFragment.viewModel.lastLoadTime, time, appId)
            }
        }
    }
}

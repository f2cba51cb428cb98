/*
 * Hosts the main screen: a bottom navigation bar whose tabs are chosen in onCreate from the view
 * model's feature flags, each tab backed by one fragment that is added once to a shared container
 * and then shown or hidden. activeFragment holds the visible fragment, and switchFragment and
 * onBackPressed swap it while the bar's selected item is kept in step. onCreate must run first
 * because it fills tabs and makes the first newly created fragment active. onNewIntent, onResume
 * and onRestoreInstanceState then adjust the selection from intent extras, a stored deep link and
 * the saved tab id. Notification and external intents leave a pending action that onResume runs
 * once and clears, while LiveData observers registered in onCreate drive the toolbar, the badges
 * and the floating button.
 */
package com.quaranix.messenger.android.feature.home

import app.activity.DelegatingActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.actions.handleDeepLink
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import callbacks.FragmentAction
import app.channels.ChannelsFragment
import com.quaranix.messenger.android.R
import app.channel2.AppConfig
import app.feed2.HomeContactsListFragment
import app.content.ResourceStringProvider
import login.BaseFragment
import app.dashboard.DashboardFragment
import com.quaranix.messenger.android.databinding.ActivityHomeBinding
import com.quaranix.messenger.android.databinding.ViewHomeToolbarBinding
import app.search.SearchFragment
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import handlers.ResourceCallback
import home.ActionModeCallback
import home.HomeObserver
import home.HomeTab
import home.HomeViewModel
import app.home.HostActivityCallback
import home.NavigationListener
import home.NewsItemAction
import home.TabBinder
import home.TabItem
import home.TabObserverBinding
import app.images.ContactImageLoader
import app.images.ImageLoader
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.lifecycleScope
import app.logging.Logger2
import app.page.MenuNavigationsFragment
import app.data.NewsItem
import navigation.NavigationHelper
import app.feed2.FeedHostFragment
import androidx.appcompat.view.ActionMode
import app.reactions2.TimelineFragment
import ui.BackNavigator
import app.camera.ViewUtils
import viewbinding.viewBinding

class HomeActivity :
    DelegatingActivity(20),
    HostActivityCallback,
    ActionModeCallback,
    CoroutineScope {
    /**
     * Tied to lifecycleScope, so coroutines started with launch in this class are cancelled when
     * the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    val binding: ActivityHomeBinding by viewBinding(ActivityHomeBinding::inflate)

    val toolbarBinding: ViewHomeToolbarBinding by viewBinding(ViewHomeToolbarBinding::inflate)

    lateinit var navigationHost: NavigationHelper

    /**
     * Read once at construction; every transaction in this class goes through this reference.
     */
    private val fragmentManager = supportFragmentManager

    /**
     * Kept in the order the tabs were added in onCreate; the first entry is the tab that back
     * navigation returns to.
     */
    var tabs: ArrayList<TabItem> = arrayListOf()
    lateinit var appConfig: AppConfig
    lateinit var imageLoader: ImageLoader
    lateinit var contactImageLoader: ContactImageLoader
    val viewModel: HomeViewModel by viewModels()

    lateinit var backNavigator: BackNavigator

    /**
     * Set by handleNotificationExtras and onNewIntent, then run and cleared in onResume; a later
     * intent replaces an action that has not yet run.
     */
    var pendingDeepLinkAction: Runnable? = null

    /**
     * Reading this before it is assigned throws, which is why onCreate checks isInitialized before
     * using it.
     */
    lateinit var activeFragment: BaseFragment

    fun addFragment(
        fragment: BaseFragment,
        activeTag: String?,
        tag: String,
    ) {
        // Only the fragment that became active stays visible.
        val isActive = activeTag == tag
        // Built before the transaction and attached with runOnCommit, so it runs only after this
        // add has been committed.
        val onCommit = FragmentAction(15, activeTag, tag, fragment)
        val fragmentTransaction = fragmentManager.beginTransaction()
            .add(binding.container.id, fragment, tag)
        // For example, every tab after the first is created with a null activeTag, so isActive is
        // false and it is added hidden.
        if (!isActive) {
            fragmentTransaction.hide(fragment)
        }
        fragmentTransaction.runOnCommit(onCommit)
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not before this method returns.
        fragmentTransaction.commit()
    }

    /**
     * Acts only when the intent has both the "fromNotification" marker and a NewsItem under
     * "newsItem". Removing the marker stops the same intent from queuing the action again when
     * onResume replays it through onNewIntent. If the extra is not a NewsItem, the marker stays in
     * place.
     */
    fun handleNotificationExtras(intent: Intent?) {
        intent?.let {
            if (it.extras?.containsKey("fromNotification") == true) {
                val objExtra = intent.extras?.getSerializable("newsItem")
                if (objExtra is NewsItem) {
                    pendingDeepLinkAction = NewsItemAction(this, objExtra, 1)
                    intent.removeExtra("fromNotification")
                }
            }
        }
    }

    fun switchFragment(fragment: BaseFragment) {
        // Selecting the tab that is already shown commits no transaction, so no slide animation
        // runs.
        if (activeFragment == fragment) {
            return
        }

        // activeFragment is not reassigned in this method; its current value is handed to the
        // commit action as the previous fragment.
        val oldFragment = activeFragment
        val fragmentTransaction = fragmentManager.beginTransaction()

        // The animations apply only to operations added after this call, so it has to come before
        // the hide and show below.
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )

        fragmentTransaction.hide(oldFragment)

        fragmentTransaction.show(fragment)
            .runOnCommit(FragmentAction(14, this, fragment, oldFragment))

        fragmentTransaction.commit()
    }

    override fun refreshPendingCounts() {
        // A null value, meaning the flag has not loaded yet, skips the reload just like false
        // does.
        if (viewModel.isPendingCountsEnabled.value == true) {
            viewModel.launch {
                viewModel.loadPendingCounts()
            }
        }
    }

    fun setToolbarLoading(isLoading: Boolean) {
        // Turning loading off also clears the spinning animation, so a hidden indicator never
        // keeps animating.
        toolbarBinding.homeFragmentToolbarLoadingIndicator.run {
            isVisible = isLoading
            if (isLoading.not()) {
                clearAnimation()
                return
            }
            // Pivot values of 0.5 relative to the view itself rotate the indicator about its own
            // centre.
            val rotateAnimation = RotateAnimation(
                0F,
                360F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F
            )
            // One full turn per second, repeated until clearAnimation is called; calling again
            // with true starts a fresh animation that replaces the running one.
            rotateAnimation.duration = 1000L
            rotateAnimation.repeatCount = Animation.INFINITE
            startAnimation(rotateAnimation)
        }
    }

    fun updateTabBadge(
        tab: HomeTab,
        visible: Boolean,
    ) {
        val tabId = tab.tabId
        // Offsets of 2 dp horizontally and -1 dp vertically are converted to pixels for this
        // screen's density.
        val badgeOffsetHorizontal = ViewUtils.dpToPx(this, 2)
        val badgeGenericOffset = ViewUtils.dpToPx(this, -1)
        if (visible) {
            // getOrCreateBadge reuses an existing badge for the tab, so repeated calls with
            // visible set to true do not stack badges.
            binding.navView.getOrCreateBadge(tabId).apply {
                horizontalOffset = badgeOffsetHorizontal
                verticalOffset = badgeGenericOffset
            }
            return
        }
        binding.navView.removeBadge(tabId)
    }

    fun updateToolbarTitleVisibility() {
        // The text title is always shown when the package name starts with this prefix; otherwise
        // the image replaces it only on the pages checked below.
        val isMessengerApp = applicationContext.packageName.startsWith("com.quaranix.messenger.android")

        // Reads activeFragment, so it needs that property to be set first. The feed host always
        // counts; otherwise it depends on the initial view, so only the timeline page or only the
        // dashboard page qualifies.
        val isLogoVisible = activeFragment is FeedHostFragment ||
            if (sessionStore.mobileInitialView == "TIMELINE") {
                activeFragment is TimelineFragment
            } else {
                activeFragment is DashboardFragment
            }

        val showTitleImage = !isMessengerApp && isLogoVisible

        toolbarBinding.homeFragmentToolbarTitle.isVisible = showTitleImage.not()
        toolbarBinding.homeFragmentToolbarTitleImageWhitelabel.isVisible = showTitleImage
    }

    override fun onSelectionModeStarted(mode: ActionMode) {
        binding.fab.hide()
        // Disabling every bar item stops the user from changing tabs while a selection is open.
        binding.navView.menu.forEach { item -> item.isEnabled = false }
        launch { startActionsPhase() }
    }

    override fun onSelectionModeFinished(mode: ActionMode) {
        binding.fab.show()
        binding.navView.menu.forEach { item -> item.isEnabled = true }
        // Undoes the dimming and badge changes of startActionsPhase in the reverse order of
        // onSelectionModeStarted.
        launch { handleDialogAction() }
    }

    /** The disabled bottom bar is dimmed while the selection's actions are shown. */
    private fun startActionsPhase() {
        binding.navView.animate().alpha(0.5F)
    }

    /** The bar comes back, and the badges reload: the selection's actions may have changed them. */
    private fun handleDialogAction() {
        binding.navView.animate().alpha(1F)
        refreshPendingCounts()
    }

    override fun onBackPressed() {
        // Let the back press be handled first by the current fragment.
        if (!activeFragment.onBackPressed()) {
            // If none handled it, let's handle it ourselves:
            tabs.firstOrNull()?.apply {
                // Example: with tabs HOME, CHANNELS and MORE and Channels showing, back switches
                // to Home; a second back, with Home now active, falls through to the default
                // handling.
                fragment?.let {
                    if (activeFragment == it) {
                        super.onBackPressed()
                    } else {
                        switchFragment(it)
                        // Checking the menu item only updates the bar's highlight; it does not go
                        // through the item-selected listener that selectedItemId would trigger.
                        binding.navView.menu.findItem(tab.tabId).isChecked = true
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so that any fragments the manager restores can be found by tag
        // below.
        super.onCreate(savedInstanceState)

        (viewModel.stringProvider as ResourceStringProvider).updateTranslations(resources, ResourceCallback(25))
        backNavigator = BackNavigator(this, WeakReference(this))

        setSupportActionBar(toolbarBinding.homeFragmentToolbar)
        // The overflow icon can be null, and then no tint is applied.
        toolbarBinding.homeFragmentToolbar.overflowIcon?.setTint(getColor(R.color.white))
        // Clearing the title leaves the toolbar to show only its own title views, handled in
        // updateToolbarTitleVisibility.
        supportActionBar?.title = null

        val tabItems: ArrayList<TabItem> = arrayListOf()

        // Tab order follows these rules. For example, with a personalized dashboard, initial view
        // TIMELINE, a personal timeline, channels and contacts enabled, the order is TIMELINE,
        // HOME, CHANNELS, CONTACTS, MORE. FEEDS appears only without the personalized dashboard.
        if (viewModel.featureAccess.isPersonalizedDashboardEnabled()) {
            if (viewModel.appPreferences.mobileInitialView == "TIMELINE") {
                if (viewModel.featureAccess.hasPersonalTimeline()) {
                    tabItems.add(TabItem(HomeTab.TIMELINE, R.drawable.ic_navigation_timeline))
                }
                tabItems.add(TabItem(HomeTab.HOME, R.drawable.ic_navigation_dashboard))
            } else {
                tabItems.add(TabItem(HomeTab.HOME, R.drawable.ic_navigation_dashboard))
                if (viewModel.featureAccess.hasPersonalTimeline()) {
                    tabItems.add(TabItem(HomeTab.TIMELINE, R.drawable.ic_navigation_timeline))
                }
            }
        } else {
            if (viewModel.feedsEnabled) {
                tabItems.add(TabItem(HomeTab.FEEDS, R.drawable.ic_navigation_dashboard))
            }
        }

        if (viewModel.channelsEnabled) {
            tabItems.add(TabItem(HomeTab.CHANNELS, R.drawable.ic_navigation_channels))
        }

        // Search is never offered as a tab when the personalized dashboard is enabled.
        if (viewModel.isSearchEnabled && !viewModel.featureAccess.isPersonalizedDashboardEnabled()) {
            tabItems.add(TabItem(HomeTab.GLOBAL_SEARCH, R.drawable.ic_navigation_search))
        }

        if (viewModel.contactsEnabled) {
            tabItems.add(TabItem(HomeTab.CONTACTS, R.drawable.ic_navigation_contacts))
        }

        // MORE is always added, and always last, so tabs is never empty after onCreate.
        tabItems.add(TabItem(HomeTab.MORE, R.drawable.ic_navigation_menu))

        // Assigned before the loop; each item's fragment is filled in place below, so tabs ends up
        // with fragments attached.
        tabs = tabItems

        // Each tab reuses a fragment found by its tag if one exists; otherwise a new one is
        // created and added. Only the first fragment created becomes active and visible. The tab's
        // menu item is added in the same order.
        tabItems.forEach { item ->
            when (item.tab) {
                HomeTab.HOME -> {
                    val tag = "tag_home_fragment"
                    val homeFragment = fragmentManager.findFragmentByTag(tag) as DashboardFragment?
                        ?: DashboardFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = homeFragment

                    // HOME and FEEDS are never both present, so notification extras are handled at
                    // most once per onCreate.
                    handleNotificationExtras(intent)
                }
                HomeTab.CHANNELS -> {
                    val tag = "tag_channels_fragment"
                    val channelFragment = fragmentManager.findFragmentByTag(tag) as ChannelsFragment?
                        ?: ChannelsFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = channelFragment
                }
                HomeTab.CONTACTS -> {
                    val tag = "tag_contacts_fragment"
                    val contactFragment = fragmentManager.findFragmentByTag(tag) as HomeContactsListFragment?
                        ?: HomeContactsListFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = contactFragment
                }
                HomeTab.GLOBAL_SEARCH -> {
                    val tag = "tag_global_search_fragment"
                    val globalSearchFragment = fragmentManager.findFragmentByTag(tag) as SearchFragment?
                        ?: SearchFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = globalSearchFragment
                }
                HomeTab.MORE -> {
                    val tag = "tag_menu_navigations_fragment"
                    val menuNavigationsFragment = fragmentManager.findFragmentByTag(tag) as MenuNavigationsFragment?
                        ?: MenuNavigationsFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = menuNavigationsFragment
                }
                HomeTab.FEEDS -> {
                    val tag = "tag_feeds_container_fragment"
                    val feedsFragment = fragmentManager.findFragmentByTag(tag) as FeedHostFragment?
                        ?: FeedHostFragment().also {
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }

                    item.fragment = feedsFragment

                    handleNotificationExtras(intent)
                }
                HomeTab.TIMELINE -> {
                    val tag = "tag_timeline_fragment"

                    val timelineFragment =
                        fragmentManager.findFragmentByTag(tag) as TimelineFragment? ?: TimelineFragment().also {
                            // The permission flag is set only on a newly created fragment; a
                            // fragment reused by its tag keeps the arguments it already had.
                            it.arguments =
                                Bundle().apply {
                                    putBoolean(
                                        "createTimelineItemPermission",
                                        viewModel.appPreferences.globalPermissions
                                            .contains("CREATE_TIMELINE_ITEM"),
                                    )
                                }
                            val activeTag = if (this::activeFragment.isInitialized) {
                                null
                            } else {
                                activeFragment = it
                                tag
                            }
                            addFragment(it, activeTag, tag)
                        }
                    item.fragment = timelineFragment
                }
            }
            // Each menu item gets the tab's id and icon with an empty title, so the bar shows
            // icons only.
            binding.navView.menu.add(Menu.NONE, item.tab.tabId, Menu.NONE, "")
                .setIcon(item.icon)
        }
        binding.navView.apply {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsetsCompat ->
                val systemInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Bottom padding equal to the navigation bar inset keeps the icons above the
                // system bar; the insets are returned unconsumed so other views still receive
                // them.
                view.updatePaddingRelative(bottom = systemInsets.bottom)
                windowInsetsCompat
            }

            // States are matched in order: checked items get the checked colour, and the empty
            // state array matches every other item.
            itemIconTintList =
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(),
                    ),
                    intArrayOf(
                        getColor(R.color.bottom_nav_icon_checked),
                        getColor(R.color.bottom_nav_icon_unchecked),
                    ),
                )
            setOnItemReselectedListener(NavigationListener(this@HomeActivity))
        }

        // Each observer uses this activity as its lifecycle owner, so it receives values only
        // while the activity is started and is removed on destroy.
        viewModel.unreadMessageCount.observe(this, Observer(TabObserverBinding(binding, 0)))
        viewModel.unreadNotificationCount.observe(this, Observer(TabObserverBinding(binding, 1)))
        viewModel.pendingFeedContentCount.observe(this, Observer(TabObserverBinding(binding, 2)))
        viewModel.missedChannelItemsCount.observe(this, Observer(TabObserverBinding(binding, 3)))
        viewModel.pendingWorkflowOutbox.observe(this, Observer(TabObserverBinding(binding, 4)))

        // INVISIBLE hides the button but keeps its layout space.
        binding.fab.visibility = View.INVISIBLE
        binding.fab.setOnClickListener {
            val activity = this@HomeActivity
            // Channel creation opens while tab 101 is selected, the post editor on tab 100 (whose
            // timeline page shows the button); clicks on other tabs are ignored.
            if (binding.bottomNavigation.selectedItemId == 101) {
                viewModel.onCreateConversationClicked()
            } else if (binding.bottomNavigation.selectedItemId == 100) {
                activity.navigator().startActivity(Intent(activity, CreateTimelineItemActivity::class.java))
            }
        }

        viewModel.channelIdToOpen.observe(this, Observer(HomeObserver(this, 2)))
        viewModel.openNewChannel.observe(this, Observer(HomeObserver(this, 1)))
        viewModel.conversations.conversationCreateSuccess.observe(this, Observer(HomeObserver(this, 3)))
        viewModel.createConversation.observe(this, Observer(TabBinder(this, binding, 1)))
        viewModel.tabToSelect.observe(this, Observer(HomeObserver(this, 5)))

        viewModel.feedsPendingCount.observe(this, Observer(HomeObserver(this, 6)))
        viewModel.timelinePendingCount.observe(this, Observer(HomeObserver(this, 7)))
        // distinctUntilChanged passes a value to the observer only when it differs from the
        // previous one, so repeated equal values do not trigger it again.
        viewModel.isPendingCountsEnabled.distinctUntilChanged().observe(this, Observer(HomeObserver(this, 8)))
        viewModel.updateUnreadCount.observe(this, Observer(HomeObserver(this, 9)))

        // Watches the stored contact whose id is the signed-in user's id from the preferences.
        val userProfile =
            viewModel.contactDao.observeContact(viewModel.appPreferences.userId)
        userProfile.observe(this, Observer(HomeObserver(this, 10)))

        updateToolbarTitleVisibility()

        // Runs only on a fresh start. After recreation, onRestoreInstanceState applies the saved
        // id instead. Example: if the first fragment created was the channels page, id 101 is
        // selected; any unlisted tag maps to 104. The listener is attached afterwards, at the
        // item-selected registration below, so this selection does not reach it.
        if (savedInstanceState == null && this::activeFragment.isInitialized) {
            binding.navView.selectedItemId =
                when (activeFragment.tag) {
                    "tag_home_fragment" -> 106
                    "tag_channels_fragment" -> 101
                    "tag_feeds_container_fragment" -> 100
                    "tag_contacts_fragment" -> 103
                    "tag_timeline_fragment" -> 105
                    "tag_global_search_fragment" -> 102
                    else -> 104
                }
        }

        viewModel.trackEvent.observe(this, Observer(HomeObserver(this, 0)))

        binding.navView.setOnItemSelectedListener(NavigationListener(this))

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // devices skip the request; the request code is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume also calls this method with the activity's current intent, so each step here
        // removes its marker extra to avoid acting twice.
        handleNotificationExtras(intent)
        intent.extras?.let {
            if (it.containsKey("fromExternal")) {
                val objExtra = intent.extras?.getSerializable("newsItem")
                if (objExtra is NewsItem) {
                    // If both the notification marker and "fromExternal" are present, this action
                    // replaces the one set by handleNotificationExtras.
                    pendingDeepLinkAction =
                        NewsItemAction(this, objExtra, 0)
                    intent.removeExtra("fromExternal")
                }
            }
        }

        // -1 means the extra is absent. Any value from 0 upwards makes the bar visible even when
        // no case below matches, for example 3.
        val tabToSelect = intent.getIntExtra("key_tab_to_select", -1)
        if (tabToSelect > -1) {
            binding.navView.isVisible = true
        }
        when (tabToSelect) {
            0 -> {
                if (viewModel.feedsEnabled) {
                    binding.navView.selectedItemId = 100
                }
            }
            1 -> {
                if (viewModel.channelsEnabled) {
                    binding.navView.selectedItemId = 101
                }
            }
            2 -> {
                if (viewModel.isSearchEnabled) {
                    binding.navView.selectedItemId = 102
                }
            }
            4 -> binding.navView.selectedItemId = 104
        }

        // The stored link is always cleared below, even when its host does not match, so a link is
        // tried only once.
        val route = sessionStore.deepLink

        if (route.isNotEmpty()) {
            val deepLink = route.toUri()

            // Only links whose host equals the configured domain (a host, or the base URL the
            // navigator uses) are opened in-app.
            if (sessionStore.domain == deepLink.host || sessionStore.domain.toUri().host == deepLink.host) {
                handleDeepLink(navigator, deepLink.toString())
            }

            sessionStore.storeDeepLink("")
        }

        // Removing the extra stops a later onResume replay from selecting the tab again.
        intent.removeExtra("key_tab_to_select")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This runs after onCreate. getInt returns 0 when the key is absent; if no tab has the
        // saved id, activeFragment keeps the value set in onCreate.
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getInt("current-tab").let {
            binding.navView.selectedItemId = it
            tabs.firstOrNull { tabItem -> tabItem.tab.tabId == it }?.fragment?.let { fragment ->
                activeFragment = fragment
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The activity's intent is replayed on every resume. onNewIntent does not call setIntent,
        // so this is the launching intent, and its marker extras have already been removed if they
        // were handled.
        if (intent != null) {
            onNewIntent(intent)
        }

        // This runs any action queued by either the system's onNewIntent call or the replay above,
        // then clears it so it runs only once.
        pendingDeepLinkAction?.run()
        pendingDeepLinkAction = null

        val accessibilityMgr = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Only a log line depends on whether touch exploration is active; the screen's behaviour
        // is unchanged.
        if (accessibilityMgr.isEnabled && accessibilityMgr.isTouchExplorationEnabled) {
            Logger2.log("TalkBack Feature is Active")
        } else {
            Logger2.log("TalkBack Feature is not Active")
        }

        // The "Landing" event is tracked on every resume, not only on the first launch.
        viewModel.analytics.trackEvent("Landing")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("current-tab", binding.navView.selectedItemId)
        super.onSaveInstanceState(outState)
        // Clearing the bundle after super discards everything super saved, leaving only the
        // current-tab entry. As a result, a recreated activity has no saved fragments to find by
        // tag, and onCreate builds new ones.
        outState.clear()
        outState.putInt("current-tab", binding.navView.selectedItemId)
    }
}

/*
 * Shows a home screen's feed tabs in a view pager and keeps the host activity's toolbar title, app
 * bar and post button in step with them. onViewCreated builds the tab adapter from the view model
 * and starts observing it. onStart sets the title and button, then polls in the companion until
 * the tabs are in before running the toolbar lift job. handleAppsLoaded and updateParent repeat
 * the title and button updates. Toolbar, app bar and button steps act only when the host is a
 * HomeActivity.
 */
package com.quaranix.messenger.android.feature.home.news

import app.feed2.FeedsBindingFunction
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.attachments.FeedFragmentCallbacks
import animation.hideWithAnimation
import animation.showWithAnimation
import viewbinding.viewBinding
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import app.content.TranslationsRepository
import com.quaranix.messenger.android.databinding.FragmentHomeFeedsBinding
import feed.AppTabsAdapter
import app.feed2.AppsToShowHandler
import feed.ContactDetailsHost
import app.feed2.NewsTabConfigurator
import app.feed2.ToolbarLiftSetupJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import login.BaseFragment
import app.likes.ObserverWrapper
import app.reactions2.TimelineFragment
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import tabs.FeedTab

class NewsFragment : BaseFragment(19), FeedFragmentCallbacks {
    lateinit var translationsRepository: TranslationsRepository
    lateinit var json: Json
    lateinit var feedsTabAdapter: AppTabsAdapter
    var appResponse: AppResponse? = null
    var feedTabs: List<*> = emptyList<Any?>()

    val viewModel: FeedsViewModel by viewModels()

    val binding by viewBinding(FeedsBindingFunction)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Child pages post results under this key to NewsTabConfigurator; binding to
        // viewLifecycleOwner drops the listener with the view.
        childFragmentManager.setFragmentResultListener("mixpanel_tracking_data",
            viewLifecycleOwner,
            NewsTabConfigurator(this)
        )

        // The add post button is offered only when the stored global permissions contain
        // CREATE_TIMELINE_ITEM.
        feedsTabAdapter = AppTabsAdapter(fragment = this, feedType = viewModel.feedType, senderName = viewModel.senderName,
            senderAvatarNeedsKeyInvalidation = viewModel.senderAvatar, showAddPostButton = viewModel.featureManager.sharedPrefsStorage.globalPermissions.contains(
                "CREATE_TIMELINE_ITEM"
            ))

        viewModel.feedItems.observe(viewLifecycleOwner, ObserverWrapper(13, AppsToShowHandler(this, 0)))
        viewModel.hasMultipleTabs.observe(viewLifecycleOwner, ObserverWrapper(13, AppsToShowHandler(this, 1)))
    }

    override fun onStart() {
        super.onStart()
        updateToolbarTitle()
        updateFloatingActionButton()

        // The lift job runs after the wait even if it gave up, so it may find no tabs.
        lifecycleScope.launch {
            awaitFeedsLoaded(this@NewsFragment)
            ToolbarLiftSetupJob(this@NewsFragment).run()
        }
    }

    override fun onResume() {
        super.onResume()
        // Turns on lift on scroll and puts back any outline provider set aside in outlineProvider;
        // with none saved the current one stays.
        if (activity is HomeActivity) {
            val appBarLayout = (activity as HomeActivity).binding.appBarLayout
            appBarLayout.setLiftOnScroll(true)
            outlineProvider?.let { appBarLayout.outlineProvider = it }
        }
    }

    override fun onPause() {
        super.onPause()
        // The page on screen is looked up under "f" plus the pager position, which works only if
        // the adapter tags its pages that way; an uncreated page yields null and is skipped.
        if (isAdded) {
            val currentFragment =
                childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? BaseFragment
            if (currentFragment?.isAdded == true) {
                currentFragment.onPause()
            }
        }
    }

    private fun updateToolbarTitle() {
        if (activity is HomeActivity) {
            // Single Tab Fragment shows different title
            if (feedsTabAdapter.items.size == 1) {
                // The single tab's key picks the title: timeline, stories and any other key each
                // observe a different translated text, while homepage uses the display name and
                // sets nothing when it is null.
                when (feedsTabAdapter.getItem(0).key) {
                    "timeline" -> {
                        viewModel.translatedTitle.observe(viewLifecycleOwner, ObserverWrapper(13, AppsToShowHandler(this, 2)))
                    }

                    "stories" -> {
                        viewModel.translatedEmptyMessage.observe(viewLifecycleOwner, ObserverWrapper(13, AppsToShowHandler(this, 3)))
                    }

                    "homepage" -> feedsTabAdapter.getItem(0).displayName?.let {
                        setToolbarTitle(it)
                    }

                    else -> {
                        viewModel.translatedError.observe(viewLifecycleOwner, ObserverWrapper(13, AppsToShowHandler(this, 4)))
                    }
                }
            } else {
                // Zero or several tabs fall back to the view model's formatted title.
                setToolbarTitle(viewModel.formattedTitle)
            }
        }
    }

    /** Once the tabs are in, the toolbar title and the post button follow them. */
    fun handleAppsLoaded() {
        updateToolbarTitle()
        updateFloatingActionButton()
    }

    /** On a page change the host's menu and the post button follow the selected tab. */
    fun updateParent() {
        // The profile menu is updated only when the host is a ContactDetailsActivity and the tab
        // key maps to a FeedTab.
        val app = feedsTabAdapter.getApp(binding.viewPager.currentItem)
        val tab = FeedTab.fromKey(app.key)
        val parent = parentListener
        if (parent is ContactDetailsActivity && tab != null) {
            parent.updateOwnProfileMenu(tab)
        }
        updateFloatingActionButton()
        // A form app's tab tracks its opening with the tracking data that its page handed up.
        viewLifecycleOwner.lifecycleScope.launch { FormSubmitTracker(app, this@NewsFragment)(viewModel.mixPanelTrackingData.value) }
    }

    /**
     * The same text goes into the content description and onto the white-label title image, so
     * either view reads the same words to accessibility services.
     */
    fun setToolbarTitle(text: String) {
        if (activity is HomeActivity) {
            (activity as HomeActivity).toolbarBinding.homeFragmentToolbarTitle.apply {
                this.text = text
                contentDescription = text
            }
            (activity as HomeActivity).toolbarBinding.homeFragmentToolbarTitleImageWhitelabel.contentDescription = text
        }
    }

    /**
     * Shown only when bottom menu item 100 is checked, the page on screen is a TimelineFragment
     * and stories may be written; otherwise hidden, and left untouched when no page fragment is
     * found.
     */
    fun updateFloatingActionButton() {
        if (activity is HomeActivity) {
            val currentFragment =
                childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? BaseFragment
            if (currentFragment != null) {
                val bottomMenu = (activity as HomeActivity).binding.navView.menu
                val homeFragmentItem = bottomMenu.findItem(100)

                if (homeFragmentItem.isChecked && currentFragment is TimelineFragment &&
                    (activity as HomeActivity).viewModel.featureAccess.canWriteStories()
                ) {
                    (activity as HomeActivity).binding.fab.showWithAnimation(100)
                } else {
                    (activity as HomeActivity).binding.fab.hideWithAnimation()
                }
            }
        }
    }

    /**
     * Only a ContactDetailsHost context is kept; otherwise parentListener stays null and
     * updateParent skips the menu.
     */
    override fun onAttach(context: Context) {
        if (context is ContactDetailsHost) {
            parentListener = context
        }
        super.onAttach(context)
    }

    var parentListener: ContactDetailsHost? = null

    var outlineProvider: ViewOutlineProvider? = null

    /** The app bar's outline provider as [ToolbarLiftSetupJob] sets it aside ([outlineProvider], put back in onResume). */
    var backgroundAppbar: ViewOutlineProvider?
        get() = outlineProvider
        set(value) { outlineProvider = value }

    /** Waits until the feeds' tabs are loaded (at most about five seconds). */
    suspend fun awaitFeedsLoaded() = awaitFeedsLoaded(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Move to a neighbouring page and back to the current one
        if (binding.tabLayout.tabCount > 1) {
            // Example: from position 0 the pager moves to 1, from 3 to 2, then returns without
            // animation 50 ms later; a single tab has no neighbour, so nothing happens.
            val tabIndex = binding.viewPager.currentItem
            binding.viewPager.setCurrentItem(
                if (tabIndex > 0) tabIndex - 1 else tabIndex + 1
            )
            binding.viewPager.postDelayed({
                    binding.viewPager.setCurrentItem(tabIndex, false)
                }, 50
            )
        }
    }

    companion object {
        /**
         * Polls every 50 ms until an activity is attached and the adapter has tabs, giving up
         * after 100 tries (100 × 50 ms = 5 s) without reporting it.
         */
        suspend fun awaitFeedsLoaded(fragment: NewsFragment) {
            var attempts = 0
            while ((fragment.activity == null || fragment.feedsTabAdapter.items.size == 0) && attempts < 100) {
                delay(50)
                attempts++
            }
        }
    }
}

/*
 * Acts as a one-argument callback whose meaning is picked by the kind code given at construction.
 * Kind 0 takes the loaded app list and turns it into tabs in the fragment's feeds adapter, in the
 * list's order. It then wires the view pager, the tab layout listeners and the mediator, and
 * selects the starting tab. Kind 1 shows or hides the tab strip, and every other kind sets the
 * toolbar title from a string. The argument is cast without checks, so a value of the wrong type
 * for the kind throws ClassCastException.
 */
package app.feed2

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quaranix.messenger.android.R
import tabs.FeedTab

class AppsToShowHandler(private val fragment: NewsFragment,  private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val apps = p1 as List<AppResponse>
                apps.forEach {
                    // An app with a non-empty display name is added as is; return@forEach then
                    // skips the key mapping below and moves on to the next app, without leaving
                    // invoke.
                    it.displayName?.let { name ->
                        if (name.isNotEmpty()) {
                            fragment.feedsTabAdapter.add(it)
                            return@forEach
                        }
                    }
                    // Apps without a usable name get a translated title chosen by key. An unnamed
                    // app whose key is not listed here adds no tab at all.
                    when (it.key) {
                        "timeline" -> {
                            // A user timeline gets the feed start title, and any other feed type
                            // gets the status title.
                            if (fragment.viewModel.feedType == FeedType.USER_TIMELINE) {
                                fragment.feedsTabAdapter.add(
                                    it.copy(
                                        displayName = fragment.translationsRepository.getString(
                                            R.string.feed_start_title
                                        )
                                    )
                                )
                            } else {
                                fragment.feedsTabAdapter.add(
                                    it.copy(
                                        displayName = fragment.translationsRepository.getString(
                                            R.string.timeline_tab_status
                                        )
                                    )
                                )
                            }
                        }
                        "blog" -> {
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.blog_tab_news
                                    )
                                )
                            )
                        }
                        "file-library" -> {
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.file_library_tab_default_title
                                    )
                                )
                            )
                        }
                        "all_apps" -> {
                            // The name is cleared to null, so the tab configurator gives this tab
                            // no text label.
                            fragment.feedsTabAdapter.add(it.copy(displayName = null))
                        }
                        "wiki" -> {
                            // Reaching here means the wiki app's name is null or empty, and it is
                            // kept that way.
                            fragment.feedsTabAdapter.add(it)
                        }
                        "content" -> {
                            // The content tab exists only when the custom CSS feature is on;
                            // otherwise the app is dropped.
                            if (fragment.viewModel.featureManager.isCustomCss) {
                                fragment.feedsTabAdapter.add(it)
                            }
                        }
                        "notifications" -> {
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.notification_tab_title
                                    )
                                )
                            )
                        }
                        "user_profile" -> {
                            // The user profile, page info and community info keys all share the
                            // same about title.
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.profile_tab_about
                                    )
                                )
                            )
                        }
                        "page_info" -> {
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.profile_tab_about
                                    )
                                )
                            )
                        }
                        "community_info" -> {
                            fragment.feedsTabAdapter.add(
                                it.copy(
                                    displayName = fragment.translationsRepository.getString(
                                        R.string.profile_tab_about
                                    )
                                )
                            )
                        }
                        "stories" -> {
                            // Stories are left out only when both the stories feature and the
                            // home-app preference are on; with either one off, the tab is added
                            // under the more title.
                            if (fragment.viewModel.featureManager.isEngageStoriesEnabled() && fragment.viewModel.featureManager.sharedPrefsStorage.homeApp) {
                                // no stories tab in the home app
                            } else {
                                fragment.feedsTabAdapter.add(
                                    it.copy(
                                        displayName = fragment.translationsRepository.getString(
                                            R.string.global_navigation_more
                                        )
                                    )
                                )
                            }
                        }
                    }
                }

                // Apps loaded.
                fragment.handleAppsLoaded()

                // From here on the adapter holds every tab, so the pager and tab strip can be set
                // up against it.
                val feedsViewPager = fragment.binding.viewPager
                feedsViewPager.adapter = fragment.feedsTabAdapter
                // Swiping is turned off, so pages change only through tab selection or code.
                feedsViewPager.isUserInputEnabled = false
                if (fragment.feedsTabAdapter.itemCount > 0) {
                    // Keeping every page off-screen means tab fragments stay alive when switching.
                    // The check avoids passing 0, which ViewPager2 rejects with an exception.
                    feedsViewPager.offscreenPageLimit = fragment.feedsTabAdapter.itemCount
                }
                if (fragment.arguments?.getBoolean("editProfileEnabled", false) == true) {
                    // Opening with editProfileEnabled jumps to the profile tab and updates the
                    // parent's own-profile menu. The parent listener must be a
                    // ContactDetailsActivity or null; any other type fails the cast.
                    feedsViewPager.currentItem = fragment.feedsTabAdapter.indexOf(FeedTab.USER_PROFILE)
                    (fragment.parentListener as ContactDetailsActivity?)?.updateOwnProfileMenu(FeedTab.USER_PROFILE)
                }

                // On each page change the adapter is told the selected position first, and then
                // the parent is refreshed.
                feedsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        fragment.feedsTabAdapter.onPageSelected(position)
                        fragment.updateParent()
                    }
                })

                fragment.binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        when {
                            // Selecting the custom content tab resumes its header web view.
                            // Selecting any other tab calls onPauseFragment on the fragment stored
                            // under the adapter's current tag, if that fragment is a
                            // PausableFragment.
                            fragment.feedsTabAdapter.indexOf(FeedTab.CUSTOM_CONTENT) == tab.position -> {
                                (tab.customView as? HeaderTabWebResponseView)?.resume()
                            }

                            fragment.feedsTabAdapter.currentFragmentTag != null -> {
                                val currentFragmentTag = fragment.feedsTabAdapter.currentFragmentTag
                                val currentFragment =
                                        fragment.childFragmentManager.findFragmentByTag(
                                        currentFragmentTag
                                    ) as? PausableFragment
                                currentFragment?.onPauseFragment()
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        // Leaving the custom content tab pauses its header web view, pairing with
                        // the resume on selection.
                        if (fragment.feedsTabAdapter.indexOf(FeedTab.CUSTOM_CONTENT) == tab.position) {
                            (tab.customView as? HeaderTabWebResponseView)?.pause()
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })

                // The mediator is attached after the adapter and listeners are in place. It builds
                // one tab per adapter item and asks NewsTabConfigurator for each label.
                TabLayoutMediator(
                    fragment.binding.tabLayout, fragment.binding.viewPager,
                    NewsTabConfigurator(fragment)
                ).attach()
                fragment.binding.tabLayout.setSelectedTabIndicatorColor(
                    fragment.binding.tabLayout.context
                        .getColor(R.color.tab_indicator)
                )
                fragment.binding.tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
                fragment.binding.tabLayout.isSmoothScrollingEnabled = false
                val tabIndex: Int
                val pendingTab = fragment.viewModel.selectedFeedTab
                val feedType = fragment.viewModel.feedType
                // A pending tab from the view model takes priority. Otherwise page and community
                // timelines start at position 1, because position 0 is their icon-only timeline
                // tab, and all other feeds start at 0.
                tabIndex = if (pendingTab != null) {
                    fragment.feedsTabAdapter.indexOf(pendingTab)
                } else if (feedType == FeedType.PAGE_TIMELINE || feedType == FeedType.COMMUNITY_TIMELINE) {
                    1
                } else {
                    0
                }
                // getTabAt returns null for an out-of-range index, and the ?. call then leaves the
                // selection unchanged.
                fragment.binding.tabLayout.getTabAt(tabIndex)?.select()
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val show = p1 as Boolean
                // false hides the tab strip with View.GONE, so it takes no layout space.
                fragment.binding.tabLayout.isVisible = show
            }

            // Kind 2, kind 3 and any unlisted kind all do the same thing: they set the toolbar
            // title from the given string.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val profileSettingsName = p1 as String
                fragment.setToolbarTitle(profileSettingsName)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val communityProfileSettingsName = p1 as String
                fragment.setToolbarTitle(communityProfileSettingsName)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val pageProfileSettingsName = p1 as String
                fragment.setToolbarTitle(pageProfileSettingsName)
            }
        }
    }
}

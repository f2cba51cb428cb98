/*
 * Waits until the fragment's feeds are loaded, then configures the hosting HomeActivity's app bar;
 * under any other activity it does nothing.
 */
package app.feed2

import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.NewsFragment

class ToolbarLiftSetupJob(private val fragment: NewsFragment) {
    suspend fun run() {
        fragment.awaitFeedsLoaded()
        val activity = fragment.activity
        if (activity is HomeActivity) {
            val appBarLayout = activity.binding.appBarLayout
            // With exactly one tab the bar lifts on scroll, following the timeline list for a
            // timeline tab and the pager for any other tab. With zero or several tabs, lifting is
            // off and the outline is removed.
            if (fragment.feedsTabAdapter.getItemCount() == 1) {
                appBarLayout.isLiftOnScroll = true
                appBarLayout.setLiftOnScrollTargetViewId(
                    if ( fragment.feedsTabAdapter.getItem(0).key == "timeline"
                    ) R.id.rvTimeline else R.id.viewPager
                )
            } else {
                appBarLayout.isLiftOnScroll = false
                if (appBarLayout.outlineProvider != null) {
                    // remember the outline provider before removing it
                    fragment.backgroundAppbar = appBarLayout.outlineProvider
                    appBarLayout.outlineProvider = null
                }
            }
        }
    }
}

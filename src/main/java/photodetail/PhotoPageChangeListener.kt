/*
 * Single ViewPager2 page callback whose behaviour depends on kind. Kind 1 calls b(false) on a c_2
 * target when the scroll state changes or a page is selected. Kind 2 relays every event to each
 * callback in a list, and the no-argument constructor builds that kind. Any other kind treats the
 * target as a NewsFragment and acts only on page selection: it records analytics, refreshes the
 * owner's menu and the floating button, and hands the selected app to the fragment.
 */
package photodetail

import com.quaranix.messenger.android.feature.home.news.NewsFragment
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import androidx.lifecycle.lifecycleScope
import app.feed2.FeedType
import tabs.FeedTab
import util.PropertyMaps
import X4.c_2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback as i_2
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.Locale
import kotlinx.coroutines.launch

/** Listener for `ViewPager` page change events. */
class PhotoPageChangeListener(private val target: Any, private val kind: Int) : i_2() {

  /**
   * Builds a relay over a new empty list with room for three entries, not three entries.
   */
  constructor():this(ArrayList<i_2>(3), 2)

  override fun onPageScrollStateChanged(i: Int) {
    when (kind) {
      1 -> (target as c_2).b(false)
      2 -> {
        try {
          val callbacks = target as MutableList<i_2>
          for (callback in callbacks) {
            callback.onPageScrollStateChanged(i)
          }
        } catch (e: ConcurrentModificationException) {
          throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
        }
      }
    }
  }

  /**
   * Only the relay kind reacts to scrolling; other kinds ignore it.
   */
  override fun onPageScrolled(i: Int, offset: Float, offsetPixels: Int) {
    when(kind){
      2->{
        try {
          val callbacks = target as MutableList<i_2>
          for (callback in callbacks) {
            callback.onPageScrolled(i, offset, offsetPixels)
          }
        } catch (e: ConcurrentModificationException) {
          throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
        }
      }
    }
  }

  override fun onPageSelected(i: Int) {
    when (kind) {
      1->(target as c_2).b(false)
      2->{
        try {
          val callbacks = target as MutableList<i_2>
          for (callback in callbacks) {
            callback.onPageSelected(i)
          }
        } catch (e: ConcurrentModificationException) {
          throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
        }
      }
      else -> {
        val newsFragment = target as NewsFragment
        newsFragment.onPause()
        val appResponse = newsFragment.feedsTabAdapter.getApp(i)
        val feedsViewModel = newsFragment.viewModel

        //analytics
        val type = feedsViewModel.feedType
        // Analytics go out only for community and page timelines.
        if (type == FeedType.COMMUNITY_TIMELINE || type == FeedType.PAGE_TIMELINE) {
          val feedType = if (type == FeedType.COMMUNITY_TIMELINE) "Community" else "Page"
          // The logged position is 1-based, so page index 0 is sent as 1.
          feedsViewModel.mixpanelManager.trackEvent(
              "tab_navigation",
              PropertyMaps.toProperties(
                  mapOf(
                      "tabType" to
                          when (FeedTab.fromKey(appResponse.key)?.ordinal?.plus(1)) {
                            // The tab's ordinal is shifted to 1-based: ordinal 0 gives All Apps,
                            // ordinals 1 or 2 give Info, and any other ordinal or a null lookup
                            // gives App.
                            1 -> "All Apps"
                            2, 3 -> "Info"
                            else -> "App"
                          },
                      "stateName" to feedType,
                      "position" to (i + 1).toString(),
                  ),
              ),
          )
        }
        //update menu
        val parentListener = newsFragment.parentListener
        if (parentListener != null) {
          val parent = parentListener as ContactDetailsActivity
          // The menu is only updated when the upper-cased key names a FeedTab constant.
          val feedTab = FeedTab.values().firstOrNull { it.name == appResponse.key.uppercase(Locale.US) }
          if (feedTab != null) {
            parent.updateOwnProfileMenu(feedTab)
          }
        }
        newsFragment.updateFloatingActionButton()
        // Runs in the view's lifecycle scope, so it is cancelled when the fragment's view is
        // destroyed.
        newsFragment.viewLifecycleOwner.lifecycleScope.launch {
          newsFragment.onAppSelected(appResponse)
        }
      }
    }
  }
}

/*
 * Reacts when a search action view opens or closes on one of three home screens, chosen by kind: 0
 * drives SearchFragment, 1 drives ChannelListFragment, and any other value drives
 * HomeContactsListFragment. Each collapse branch undoes what its expand branch set, such as the
 * bottom navigation visibility or the soft input mode. Both callbacks return true, so the menu
 * item goes on to expand or collapse.
 */
package app.search

import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.channels.ChannelListFragment
import app.feed2.HomeContactsListFragment
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity

class SearchMenuListener(
    val kind: Int,
    val target: Fragment,
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean = when (kind) {
        0 -> {
            // The cast throws if target does not match kind, so the two constructor arguments must
            // agree.
            val search = target as SearchFragment
            // Cancelling the running search first keeps a late result from refilling the list
            // after clearResults below.
            search.viewModel.searchJob?.cancel()
            val activity = search.activity
            if (activity is HomeActivity) {
                activity.binding.bottomNavigation.visibility = View.VISIBLE
            }
            search.clearResults()
            search.searchMenuItem?.isVisible = false
            search.binding.overviewContainer.visibility = View.VISIBLE
            search.binding.contentContainer.setBackgroundResource(R.color.coyo_white)
            search.updateEmptyState(isPristineSearch = true)
            true
        }
        1 -> {
            val channels = target as ChannelListFragment
            val activity = channels.activity
            if (activity != null) {
                // Puts back pan mode, which undoes the resize mode set when the search view
                // opened.
                activity.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                )
                if (activity is HomeActivity) {
                    activity.binding.bottomNavigation.visibility = View.VISIBLE
                }
            }
            channels.searchHandler.reset()
            // An empty query makes the channel list show its unfiltered contents again.
            channels.viewModel.onSearchQueryChanged("")
            true
        }
        else -> {
            val contacts = target as HomeContactsListFragment
            (contacts.activity as HomeActivity?)?.binding?.bottomNavigation?.visibility = View.VISIBLE
            true
        }
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean = when (kind) {
        0 -> {
            val search = target as SearchFragment
            search.resetContentLayout()
            true
        }
        1 -> {
            val channels = target as ChannelListFragment
            (channels.activity as? HomeActivity)?.binding?.bottomNavigation?.visibility = View.GONE
            // Resize mode shrinks the window above the keyboard, so the channel list stays
            // reachable while typing.
            channels.activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            )
            true
        }
        else -> {
            val contacts = target as HomeContactsListFragment
            (contacts.activity as HomeActivity?)?.binding?.bottomNavigation?.visibility = View.GONE
            true
        }
    }
}

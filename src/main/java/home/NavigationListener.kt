/*
 * Turns bottom-bar selections into fragment switches by matching the item id to a tab's tabId in
 * the activity's tab list.
 */
package home

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import com.quaranix.messenger.android.feature.home.HomeActivity

/** The home screen's bottom bar: selecting an item shows that tab's fragment. */
class NavigationListener(private val activity: HomeActivity) :
    NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener {

    /** An item without a tab, or a tab without its fragment yet, is not selected. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false keeps the previous item highlighted. When several tabs share one id, the
        // first one wins.
        val fragment = activity.tabs.firstOrNull { it.tab.tabId == item.itemId }?.fragment ?: return false
        activity.switchFragment(fragment)
        return true
    }

    /** The tab shown already stays as it is. */
    override fun onNavigationItemReselected(item: MenuItem) = Unit
}

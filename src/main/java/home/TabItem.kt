/*
 * Pairs a home tab with its icon and, later, its fragment.
 */
package home

import androidx.annotation.DrawableRes
import login.BaseFragment

/** One tab of the home screen: which it is, its bottom-bar icon and, once made, its fragment. */
class TabItem(val tab: HomeTab, @DrawableRes val icon: Int) {
    /**
     * Until this is set, the bottom bar ignores this tab's item.
     */
    var fragment: BaseFragment? = null
}

package callbacks

import com.quaranix.messenger.android.feature.home.HomeActivity
import login.BaseFragment

/**
 * Runs after a home tab's fragment transaction is applied; [kind] picks the step:
 * 14 - a switch (HomeActivity, shown fragment, hidden fragment): the shown one becomes active and
 *      the only one whose menu shows, and the toolbar follows it;
 * 15 - an add (active tag, added tag, added fragment): the fragment's menu shows only when it is
 *      the active tab.
 */
class FragmentAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            14 -> {
                val activity = first as HomeActivity
                val shown = second as BaseFragment
                (third as BaseFragment).setMenuVisibility(false)
                shown.setMenuVisibility(true)
                activity.activeFragment = shown
                activity.updateToolbarTitleVisibility()
            }
            else -> {
                val fragment = third as BaseFragment
                fragment.setMenuVisibility(first as String? == second as String)
            }
        }
    }
}

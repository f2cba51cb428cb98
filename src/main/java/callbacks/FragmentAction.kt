/*
 * Finishes home tab switches and adds once their fragment transaction is applied. It moves menu
 * visibility, the active fragment and the toolbar, and reports the tab to the home model.
 */
package callbacks

import com.quaranix.messenger.android.feature.home.HomeActivity
import app.feed2.FeedHostFragment
import login.BaseFragment

/**
 * Runs after a home tab's fragment transaction is applied; [kind] picks the step:
 * 14 - a switch (HomeActivity, shown fragment, hidden fragment): the shown one becomes active and
 *      the only one whose menu shows, and the toolbar and the home model's shown tab follow it;
 * 15 - an add (active tag, added tag, added fragment): the fragment's menu shows only when it is
 *      the active tab, which the home model is told of.
 */
class FragmentAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            // Kind 14 switches; every other kind, not only 15, takes the add path below.
            14 -> {
                val activity = first as HomeActivity
                val shown = second as BaseFragment
                (third as BaseFragment).setMenuVisibility(false)
                shown.setMenuVisibility(true)
                activity.activeFragment = shown
                activity.updateToolbarTitleVisibility()
                // first throws NoSuchElementException if the shown fragment is not among the
                // activity's tabs.
                activity.viewModel.onTabSelected(activity.tabs.first { it.fragment == shown }.tab)
                // The feeds tab's post button follows its page again.
                if (shown is FeedHostFragment) shown.feedsFragment.updateFloatingActionButton()
            }
            else -> {
                val fragment = third as BaseFragment
                // Example: active tag "feeds" with added tag "chat" hides the menu. A null active
                // tag also hides it, while a null added tag fails the cast.
                fragment.setMenuVisibility(first as String? == second as String)
                val activity = fragment.activity as? HomeActivity
                // A fragment with no HomeActivity attached still gets its menu set, but no tab is
                // reported.
                if (first == second && activity != null) activity.viewModel.onTabSelected(activity.tabs.first { it.fragment == fragment }.tab)
            }
        }
    }
}

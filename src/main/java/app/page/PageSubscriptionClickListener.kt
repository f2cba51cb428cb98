/*
 * Handles taps on the page subscription screen. An instance built with type 0 closes the screen.
 * Any other type uses the activity's navigator to open search limited to pages.
 */
package app.page

import android.view.View
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity
import com.quaranix.messenger.android.feature.search.SearchDomain

/**
 * View click listeners for the [PageSubscriptionActivity].
 */
class PageSubscriptionClickListener(
    private val activity: PageSubscriptionActivity,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(activity) {
            return when (type) {
                0 -> {
                    finish()
                }
                else -> {
                    navigator.openSearch(SearchDomain.PAGE)
                }
            }
        }
    }
}

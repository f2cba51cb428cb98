/*
 * Holds the dashboard's root view, its pull-to-refresh wrapper and the Compose host. bind is the
 * only factory, so the caller inflates the layout itself and passes the view in.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/launchpad_fragment.xml: the dashboard, drawn by Compose under a pull to refresh. */
class FragmentDashboardBinding(val root: View, val swipeRefresh: SwipeRefreshLayout, val composeView: ComposeView) {
    companion object {
        /**
         * Throws if either id is absent from the view's tree.
         */
        @JvmStatic
        fun bind(view: View) = FragmentDashboardBinding(
            view,
            view.requireViewById(R.id.swipe_refresh),
            view.requireViewById(R.id.compose_view),
        )
    }
}

/*
 * Holds the notifications tab's refresh wrapper and its list. bind is the only factory, so the
 * caller inflates the layout and passes its view in.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_home_notifications.xml: the notifications tab's list. */
class FragmentHomeNotificationsBinding(
    val root: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) {
    companion object {
        /**
         * Throws if either id is missing from the tree.
         */
        @JvmStatic
        fun bind(view: View) = FragmentHomeNotificationsBinding(
            view, view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh), view.requireViewById<RecyclerView>(R.id.recycler_view),
        )
    }
}

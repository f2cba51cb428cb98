/*
 * Binds one communities list: the swipe-to-refresh wrapper, its StateRecyclerView, and an
 * empty-state view with a title and message. Setting isEmpty drives the refresh spinner directly.
 * There is no inflate, so the caller passes an already inflated view to bind.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.ui.recyclerview.StateRecyclerView

/** Binding of res/layout/fragment_communities_list.xml: one list of communities. */
class FragmentCommunitiesListBinding(
    val root: View,
    val communitiesSwipe: SwipeRefreshLayout,
    val communitiesList: StateRecyclerView,
    val communitiesEmpty: View,
    val communitiesEmptyTitle: TextView,
    val communitiesEmptyMessage: TextView,
) {
    /** Whether the list is being (re)loaded; shows the refresh spinner meanwhile. */
    var isEmpty: Boolean? = null
        set(value) {
            field = value
            // Only an exact true counts: true starts the spinner, while false or null stops it.
            communitiesSwipe.isRefreshing = value == true
        }

    companion object {
        /**
         * Throws if any of the five ids is missing.
         */
        @JvmStatic
        fun bind(view: View) = FragmentCommunitiesListBinding(
            view,
            view.requireViewById(R.id.communities_swipe),
            view.requireViewById(R.id.communities_list),
            view.requireViewById(R.id.communities_empty),
            view.requireViewById(R.id.communities_empty_title),
            view.requireViewById(R.id.communities_empty_message),
        )
    }
}

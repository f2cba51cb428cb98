/*
 * Holds the news list and the pull-to-refresh layout around it, found by bind in a view that
 * inflate or the caller builds.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_home_news.xml: the news list under a pull to refresh. */
class FragmentHomeNewsBinding(val root: View, val recyclerView: RecyclerView, val swipeRefreshLayout: SwipeRefreshLayout) {
    companion object {
        /**
         * Both lookups throw when their id is missing, so a layout without either view fails at
         * bind.
         */
        @JvmStatic
        fun bind(view: View) = FragmentHomeNewsBinding(view, view.requireViewById<RecyclerView>(R.id.recycler_view), view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout))

        /**
         * Returns parent as root when attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_home_news, parent, attachToParent))
    }
}

/*
 * Holds the wiki app's refresh wrapper and article list. viewModel and lifecycleOwner start null,
 * and nothing here reads them.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.wiki.WikiViewModel2
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_wiki_app.xml: the article list of a wiki app. */
class FragmentWikiAppBinding(
    val root: View,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) {
    var viewModel: WikiViewModel2? = null
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /**
         * Throws when either id is missing. bind is the only factory, so the caller supplies the
         * inflated view.
         */
        @JvmStatic
        fun bind(view: View) = FragmentWikiAppBinding(
            view, view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout), view.requireViewById<RecyclerView>(R.id.recycler_view),
        )
    }
}

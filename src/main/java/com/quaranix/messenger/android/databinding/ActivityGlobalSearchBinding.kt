/*
 * Gives typed access to the global search screen's results container and app bar.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_global_search.xml: the global search screen. */
class ActivityGlobalSearchBinding(val root: View, val container: FrameLayout, val appBarLayout: AppBarLayout) {
    companion object {
        /**
         * The container's type is stated in the call, while the app bar's comes from the
         * constructor parameter; both lookups throw on a missing id.
         */
        @JvmStatic
        fun bind(view: View) = ActivityGlobalSearchBinding(
            view, view.requireViewById<FrameLayout>(R.id.container), view.requireViewById(R.id.app_bar_layout),
        )

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_global_search, parent, attachToParent))
    }
}

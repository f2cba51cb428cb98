/*
 * Gives typed access to the page subscription screen's tab strip and ViewPager2; the binding finds
 * them but does not connect them.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_page_subscription.xml: the page subscription tabs. */
class ActivityPageSubscriptionBinding(val root: View, val tabs: TabLayout, val pager: ViewPager2) {
    companion object {
        /**
         * Throws if tabs or pager is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivityPageSubscriptionBinding(
            view, view.requireViewById<TabLayout>(R.id.tabs), view.requireViewById<ViewPager2>(R.id.pager),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_page_subscription, null, false))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_page_subscription, parent, attachToParent))
    }
}

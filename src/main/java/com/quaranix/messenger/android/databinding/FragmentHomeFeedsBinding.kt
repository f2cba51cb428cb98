/*
 * Pairs the feed tabs with the pager that holds each feed's page. Linking the tabs to the pages is
 * left to the caller.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_home_feeds.xml: the feed tabs and their pages. */
class FragmentHomeFeedsBinding(val root: View, val tabLayout: TabLayout, val viewPager: ViewPager2) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentHomeFeedsBinding(view, view.requireViewById<TabLayout>(R.id.tab_layout), view.requireViewById<ViewPager2>(R.id.viewPager))

        /**
         * When attachToParent is true, root is parent itself, since LayoutInflater then returns
         * the parent rather than the new view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_home_feeds, parent, attachToParent))
    }
}

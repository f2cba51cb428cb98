/*
 * View binding for the communities list: a tab row and a ViewPager2 found by id, from an existing
 * view or a fresh inflation.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_communities_list.xml: the community list tabs. */
class ActivityCommunitiesListBinding(val root: View, val tabs: TabLayout, val viewPager: ViewPager2) {
    companion object {
        /**
         * The explicit type arguments fix which view class each lookup returns; a mismatched view
         * throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = ActivityCommunitiesListBinding(
            view, view.requireViewById<TabLayout>(R.id.tabs), view.requireViewById<ViewPager2>(R.id.view_pager),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_communities_list, parent, attachToParent))
    }
}

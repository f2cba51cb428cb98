/*
 * Binds the home screen's views so the activity can swap tabs in the container, drive the action
 * button and bottom bar, and reach the app bar and search area. Two read-only aliases return the
 * same view objects as fab and navView.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_home.xml: the tabs' container, the action button, the bottom bar and the app bar with its search area. */
class ActivityHomeBinding(
    val root: View,
    val container: FrameLayout,
    val fab: FloatingActionButton,
    val navView: BottomNavigationView,
    val appBarLayout: AppBarLayout,
    val searchLayout: FrameLayout,
) {
    // The other screens name the bottom bar and the action button so.
    val bottomNavigation: BottomNavigationView get() = navView
    /**
     * Both aliases are getters, so they always return the bound instances and hold no separate
     * references.
     */
    val floatActionButton: FloatingActionButton get() = fab

    companion object {
        /**
         * Throws if any of the five ids is absent under the given view.
         */
        @JvmStatic
        fun bind(view: View) = ActivityHomeBinding(
            view, view.requireViewById(R.id.container), view.requireViewById(R.id.fab), view.requireViewById(R.id.nav_view),
            view.requireViewById(R.id.app_bar_layout), view.requireViewById(R.id.search_layout),
        )

        /**
         * Inflates with no parent and no attachment, so root is the layout's own top view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_home, parent, attachToParent))
    }
}

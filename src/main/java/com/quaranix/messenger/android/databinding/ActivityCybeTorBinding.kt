/*
 * Collects the page details screen's coordinator, collapsing app bar, toolbar, back button and
 * animated view into one object. Both inflate overloads inflate the same layout and pass the
 * result to bind, which resolves every id.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_cybe_tor.xml: the page details screen. */
class ActivityCybeTorBinding(
    val root: View,
    val detailsLayout: CoordinatorLayout,
    val appBar: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val animatedView: View,
    val toolbar: Toolbar,
    val backButton: ImageButton,
) {
    companion object {
        /**
         * Throws if any of the six ids is missing under the given view.
         */
        @JvmStatic
        fun bind(view: View) = ActivityCybeTorBinding(
            view, view.requireViewById<CoordinatorLayout>(R.id.details_layout), view.requireViewById<AppBarLayout>(R.id.app_bar),
            view.requireViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar), view.requireViewById<View>(R.id.animated_view),
            view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById<ImageButton>(R.id.back_button),
        )

        /**
         * Inflates without a parent, so root's layout parameters are not resolved against any
         * container, and root is the layout's own top view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_cybe_tor, null, false))

        /**
         * With attachToParent true, LayoutInflater returns the parent, so root becomes that
         * parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_cybe_tor, parent, attachToParent))
    }
}

/*
 * Binds the toolbar and fragment container of a screen that hosts one fragment under a toolbar.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_other_apps.xml: a toolbar over a fragment's container. */
class ActivityOtherAppsBinding(val root: View, val toolbar: Toolbar, val fragmentContainer: FrameLayout) {
    companion object {
        /**
         * Both lookups throw if their id is absent.
         */
        @JvmStatic
        fun bind(view: View) = ActivityOtherAppsBinding(view, view.requireViewById(R.id.toolbar), view.requireViewById(R.id.fragment_container))

        /**
         * Delegates with a null parent, so root is the inflated layout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Root is the parent if attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_other_apps, parent, attachToParent))
    }
}

/*
 * Holds the search screen's root and the cl frame found under it.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_search.xml: the container (cl) of the search results. */
class ActivitySearchBinding(val root: View, val cl: FrameLayout) {
    companion object {
        /**
         * Throws if no view with id cl exists, and the found view must be a FrameLayout to fit the
         * field.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySearchBinding(view, view.requireViewById(R.id.cl))

        /**
         * Root is the parent when attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_search, parent, attachToParent))
    }
}

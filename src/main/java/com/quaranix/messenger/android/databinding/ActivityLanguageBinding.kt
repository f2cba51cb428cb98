/*
 * Holds the language screen's root and its single RecyclerView, found by bind or created by
 * inflate.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_language.xml: the list of languages under the detail toolbar. */
class ActivityLanguageBinding(val root: View, val recyclerView: RecyclerView) {
    companion object {
        /**
         * Throws if recycler_view is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivityLanguageBinding(view, view.requireViewById(R.id.recycler_view))

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_language, parent, attachToParent))
    }
}

/*
 * Holds the timeline details screen's content frame and the frame that hosts the comments, which
 * both names in the binding reach.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quaranix.messenger.android.R

/**
 * Binding of res/layout/activity_timeline_details.xml: the item's content and, in a bottom sheet,
 * the comments.
 */
class ActivityTimelineDetailsBinding(
    val root: View,
    val contentView: FrameLayout,
    val fragmentContainer: FrameLayout,
) {
    /** The comments sheet (the bottom sheet that holds the comments). */
    val bottomSheet: FrameLayout
        get() = fragmentContainer

    companion object {
        /**
         * The content id is spelled contentView, unlike the other ids; both lookups throw if
         * absent.
         */
        @JvmStatic
        fun bind(view: View) = ActivityTimelineDetailsBinding(
            view, view.requireViewById(R.id.contentView), view.requireViewById(R.id.fragment_container),
        )

        /**
         * Root becomes the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_timeline_details, parent, attachToParent))
    }
}

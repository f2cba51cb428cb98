/*
 * View binding for the community details screen: toolbar, join button, title, loading and empty
 * views and member images, found by id after inflation or from an existing view.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.MemberImagesView

/** Binding of res/layout/activity_community_details.xml: the community details screen. */
class ActivityCommunityDetailsBinding(val root: View, val toolbar: Toolbar, val joinButton: Button, val titleView: TextView,
    val loadingView: View, val emptyView: View, val memberImages: MemberImagesView) {
    companion object {
        /**
         * Lookups run in the constructor's parameter order, and any missing id throws
         * IllegalArgumentException before the binding exists.
         */
        @JvmStatic
        fun bind(view: View) = ActivityCommunityDetailsBinding(view, view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById(R.id.join_button),
            view.requireViewById(R.id.title_view), view.requireViewById(R.id.loading_view), view.requireViewById(R.id.empty_view), view.requireViewById(R.id.member_images))

        /**
         * Passing a parent lets the root take that parent's layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_community_details, parent, attachToParent))
    }
}

/*
 * Gives an item's social bar typed access to its container, like and comment summaries, like,
 * share and subscribe buttons, like count, bookmark button and a hint text. bind finds all nine in
 * the inflated view. inflate needs a non-null parent, inflates against it unattached, and adds the
 * result only when attachToParent is true, so root is always this bar.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/view_social_components.xml: an item's likes, comments, share, subscription and bookmark. */
class ViewSocialComponentsBinding(
    val root: View,
    val container: LinearLayout,
    val likesSummary: TextView,
    val commentsSummary: TextView,
    val likeButton: Button,
    val likeCount: TextView,
    val shareButton: Button,
    val subscribeButton: Button,
    val bookmarkButton: ImageButton,
    val restrictedHint: TextView,
) {
    companion object {
        /**
         * A missing id, or a view of the wrong class, throws here.
         */
        @JvmStatic
        fun bind(view: View) = ViewSocialComponentsBinding(
            view, view.requireViewById(R.id.container), view.requireViewById(R.id.likesSummary),
            view.requireViewById(R.id.commentsSummary), view.requireViewById(R.id.likeButton),
            view.requireViewById(R.id.likeCount), view.requireViewById(R.id.shareButton),
            view.requireViewById(R.id.subscribeButton), view.requireViewById(R.id.bookmarkButton),
            view.requireViewById(R.id.restrictedHint),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.view_social_components, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}

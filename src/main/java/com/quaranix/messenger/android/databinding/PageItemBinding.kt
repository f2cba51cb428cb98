/*
 * Wraps one row of a page list: its picture, initials text, name, subscriber count and follow
 * button, all found once by bind. inflate always yields the row itself as root, because it
 * inflates unattached and adds the row to parent only on request.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.quaranix.messenger.android.R

/** Binding of res/layout/page_item.xml: one row of a page list. */
class PageItemBinding(
    val root: View,
    val pageImage: ImageView,
    val pageInitials: TextView,
    val pageName: TextView,
    val pageSubscribers: TextView,
    val followButton: Button,
) {
    /** The owner the adapter sets for the row's lifetime. */
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /**
         * A missing id, or a view whose class differs from its parameter, throws here.
         */
        @JvmStatic
        fun bind(view: View) = PageItemBinding(
            view, view.requireViewById<ImageView>(R.id.page_image), view.requireViewById<TextView>(R.id.page_initials),
            view.requireViewById<TextView>(R.id.page_name), view.requireViewById<TextView>(R.id.page_subscribers),
            view.requireViewById<Button>(R.id.follow_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.page_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

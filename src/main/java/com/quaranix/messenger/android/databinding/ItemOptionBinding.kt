/*
 * Wraps one option row, giving typed access to its icon and title.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_option.xml: an option row's icon and title. */
class ItemOptionBinding(val root: View, val icon: ImageView, val title: TextView) {
    companion object {
        /**
         * Throws if either icon or title is missing from the row.
         */
        @JvmStatic
        fun bind(view: View) = ItemOptionBinding(view, view.requireViewById(R.id.icon), view.requireViewById(R.id.title))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemOptionBinding {
            val view = inflater.inflate(R.layout.item_option, parent, false)
            // Because the row is added by hand after an unattached inflate, root is always the row
            // and never parent.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

/*
 * Binds the single expand button of the simpler chat button layout; inflate keeps the inflated
 * layout as root.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.quaranix.messenger.android.R

/** Binding of res/layout/expandable_chat_image_buttons_layout.xml: the expand button. */
class ExpandableChatImageButtonsLayoutBinding(val root: View, val btnExpand: ImageButton) {
    companion object {
        /**
         * Throws if btn_expand is missing.
         */
        @JvmStatic
        fun bind(view: View) = ExpandableChatImageButtonsLayoutBinding(view, view.requireViewById(R.id.btn_expand))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExpandableChatImageButtonsLayoutBinding {
            // Inflated detached, then added by hand below, so root is never the parent.
            val view = inflater.inflate(R.layout.expandable_chat_image_buttons_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

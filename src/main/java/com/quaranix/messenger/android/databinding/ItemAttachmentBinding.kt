/*
 * Wraps one inflated attachment row and its single custom child view.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.AttachmentInfoView

/** Binding of res/layout/item_attachment.xml: a list row showing a file with its download controls. */
class ItemAttachmentBinding(
    val root: View,
    val attachment: AttachmentInfoView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemAttachmentBinding(view, view.requireViewById(R.id.attachment))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAttachmentBinding {
            // Inflating unattached makes the returned view the row itself, so root is the row even
            // when it is then added to parent. A non-null parent still gives the row its layout
            // parameters.
            val view = inflater.inflate(R.layout.item_attachment, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

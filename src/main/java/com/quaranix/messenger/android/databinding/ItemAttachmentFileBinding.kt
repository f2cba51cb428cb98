/*
 * Wraps one file row, whose child is looked up under the id attachment_view, a different id from
 * the plain attachment row's.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.AttachmentInfoView

/** Binding of res/layout/item_attachment_file.xml: a list row showing a file with its download controls. */
class ItemAttachmentFileBinding(
    val root: View,
    val attachmentView: AttachmentInfoView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemAttachmentFileBinding(view, view.requireViewById(R.id.attachment_view))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAttachmentFileBinding {
            val view = inflater.inflate(R.layout.item_attachment_file, parent, false)
            // Root stays the row even when attached, because the row is inflated unattached and
            // added by hand. A null parent with attachToParent true adds nothing and throws
            // nothing.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

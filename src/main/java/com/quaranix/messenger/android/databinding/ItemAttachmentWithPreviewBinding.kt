/*
 * Wraps one list row holding an AttachmentWithPreview, the one child that bind looks up in the
 * inflated row.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.AttachmentWithPreview

/** Binding of res/layout/item_attachment_with_preview.xml: a list row holding an attachment's preview. */
class ItemAttachmentWithPreviewBinding(
    val root: View,
    val attachmentWithPreview: AttachmentWithPreview,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemAttachmentWithPreviewBinding(view, view.requireViewById(R.id.attachment_with_preview))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAttachmentWithPreviewBinding {
            // Inflating with attach false returns the row itself, so root and the added view are
            // the same object. When parent is not null, it also supplies the row's layout
            // parameters.
            val view = inflater.inflate(R.layout.item_attachment_with_preview, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

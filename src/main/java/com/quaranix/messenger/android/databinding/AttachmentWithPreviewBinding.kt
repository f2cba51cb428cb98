/*
 * Binds an attachment's container, preview image and play button; inflate always keeps the
 * inflated layout as root, even when it attaches it.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quaranix.messenger.android.R

/** Binding of res/layout/attachment_with_preview.xml: an attachment's preview image with its play button. */
class AttachmentWithPreviewBinding(
    val root: View,
    val attachmentContainer: View,
    val previewImage: ImageView,
    val previewButton: View,
) {
    companion object {
        /**
         * Throws if any of the three ids is missing.
         */
        @JvmStatic
        fun bind(view: View) = AttachmentWithPreviewBinding(
            view,
            view.requireViewById(R.id.attachment_container),
            view.requireViewById(R.id.preview_image),
            view.requireViewById(R.id.preview_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AttachmentWithPreviewBinding {
            // Inflating detached but with the parent keeps its layout parameters and makes root
            // the layout itself.
            val view = inflater.inflate(R.layout.attachment_with_preview, parent, false)
            // Attaches only when asked and a parent exists.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

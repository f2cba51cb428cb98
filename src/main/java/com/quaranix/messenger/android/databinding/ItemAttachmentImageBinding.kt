/*
 * Wraps one image cell of a list, whose only looked-up child is the Compose host that the image is
 * drawn into.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_attachment_image.xml: a list cell whose picture Compose draws. */
class ItemAttachmentImageBinding(
    val root: View,
    val composeView: ComposeView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemAttachmentImageBinding(view, view.requireViewById(R.id.compose_view))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAttachmentImageBinding {
            val view = inflater.inflate(R.layout.item_attachment_image, parent, false)
            // Adding the view after an unattached inflate keeps root the cell itself. With a null
            // parent the add is skipped.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

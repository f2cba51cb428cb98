/*
 * Binds the expanding chat button group: the expand toggle and the attachment, camera and gallery
 * buttons. inflate always returns a binding whose root is the group itself, even when it adds the
 * group to a parent.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.quaranix.messenger.android.R

/** Binding of res/layout/expandable_chat_image_buttons_layout2.xml: the expand, attachment, camera and gallery buttons. */
class ExpandableChatImageButtonsLayout2Binding(
    val root: View,
    val expandButton: ImageButton,
    val attachmentButton: ImageButton,
    val cameraButton: ImageButton,
    val galleryButton: ImageButton,
) {
    companion object {
        /**
         * Each of the four lookups throws if its id is missing.
         */
        @JvmStatic
        fun bind(view: View) = ExpandableChatImageButtonsLayout2Binding(
            view,
            view.requireViewById(R.id.expand_button),
            view.requireViewById(R.id.attachment_button),
            view.requireViewById(R.id.camera_button),
            view.requireViewById(R.id.gallery_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExpandableChatImageButtonsLayout2Binding {
            // Inflating detached but with the parent gives layout parameters and keeps root as the
            // group.
            val view = inflater.inflate(R.layout.expandable_chat_image_buttons_layout2, parent, false)
            // Adds the group only when asked and a parent exists.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

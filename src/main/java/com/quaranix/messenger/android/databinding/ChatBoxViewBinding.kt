/*
 * Binds the chat input row: the expandable button group, the message field, and the record and
 * send buttons. inflate keeps the inflated row as root, whether or not it attaches it.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.channel.ExpandableImageButtonLayout2

/** Binding of res/layout/chat_box_view.xml: the chat's input row. */
class ChatBoxViewBinding(
    val root: View,
    val imageButtons: ExpandableImageButtonLayout2,
    val messageInput: EditText,
    val recordButton: ImageButton,
    val sendButton: ImageButton,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ChatBoxViewBinding(
            view, view.requireViewById(R.id.image_buttons), view.requireViewById(R.id.message_input),
            view.requireViewById(R.id.record_button), view.requireViewById(R.id.send_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatBoxViewBinding {
            // Inflates detached with the parent's layout parameters, so root is the row, never the
            // parent.
            val view = inflater.inflate(R.layout.chat_box_view, parent, false)
            // Attaches only when asked; a null parent is skipped.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

/*
 * Wraps the bar that shows the message being replied to, plus a close control that is looked up as
 * a plain View.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/replying_to_message_view_content.xml: the replied-to text and its close button. */
class ReplyingToMessageViewContentBinding(
    val root: View,
    val replyingToMessageViewText: TextView,
    val replyingToMessageViewClose: View,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ReplyingToMessageViewContentBinding(
            view,
            view.requireViewById(R.id.replying_to_message_view_text),
            view.requireViewById(R.id.replying_to_message_view_close),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReplyingToMessageViewContentBinding {
            // Unattached inflation keeps root the bar itself. A non-null parent still provides the
            // bar's layout parameters.
            val view = inflater.inflate(R.layout.replying_to_message_view_content, parent, false)
            // Skipped silently when parent is null, even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

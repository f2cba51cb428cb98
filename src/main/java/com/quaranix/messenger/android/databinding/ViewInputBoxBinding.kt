/*
 * Gives the message input its list of files to send, the attach button, the text field and the
 * send button. parent in inflate is non-null, so the view is always inflated against it, and root
 * is always the input box itself, added to parent only on request.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/view_input_box.xml: the files to send, the attach button, the message and send. */
class ViewInputBoxBinding(
    val root: View,
    val files: RecyclerView,
    val attachButton: ImageButton,
    val messageInput: EditText,
    val sendButton: Button,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ViewInputBoxBinding(
            view, view.requireViewById(R.id.files), view.requireViewById(R.id.attachButton),
            view.requireViewById(R.id.messageInput), view.requireViewById(R.id.sendButton),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.view_input_box, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}

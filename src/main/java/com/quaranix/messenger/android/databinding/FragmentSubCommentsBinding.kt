/*
 * Holds the list of a comment and its replies, together with the reply input. bind is the only
 * factory, so the caller inflates the layout and passes its view in.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.InputBox

/** Binding of res/layout/fragment_sub_comments.xml: a comment with its replies, and the reply input. */
class FragmentSubCommentsBinding(val root: View, val commentsList: RecyclerView, val inputBox: InputBox) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSubCommentsBinding(view, view.requireViewById(R.id.commentsList), view.requireViewById(R.id.inputBox))
    }
}

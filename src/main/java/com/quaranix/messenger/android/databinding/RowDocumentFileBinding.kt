/*
 * Wraps one file or folder row of the documents list: its clickable container, icon, title, author
 * line and action button. inflate returns the row as root in every case, since the row is inflated
 * unattached and added to parent afterwards only when asked.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/row_document_file.xml: one file or folder of the documents list. */
class RowDocumentFileBinding(
    val root: View,
    val row: RelativeLayout,
    val icon: ImageView,
    val title: TextView,
    val author: TextView,
    val actionButton: ImageButton,
) {
    companion object {
        /**
         * Any missing id throws at bind rather than at first use.
         */
        @JvmStatic
        fun bind(view: View) = RowDocumentFileBinding(
            view, view.requireViewById<RelativeLayout>(R.id.row), view.requireViewById<ImageView>(R.id.icon),
            view.requireViewById<TextView>(R.id.title), view.requireViewById<TextView>(R.id.author),
            view.requireViewById<ImageButton>(R.id.action_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.row_document_file, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

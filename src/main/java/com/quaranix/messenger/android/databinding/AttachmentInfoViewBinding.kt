/*
 * Binds a file attachment row: its name and info texts plus the view, download, failed-download
 * and progress controls. inflate always returns a binding whose root is the row itself, whether or
 * not it is attached.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/attachment_info_view.xml: a file's name, size and type with its download controls. */
class AttachmentInfoViewBinding(
    val root: View,
    val nameView: TextView,
    val fileInfoView: TextView,
    val viewAttachmentButton: View,
    val downloadAttachmentButton: View,
    val downloadFailedButton: View,
    val downloadProgress: ProgressBar,
    val downloadControl: View,
) {
    companion object {
        /**
         * Each of the seven lookups throws if its id is missing.
         */
        @JvmStatic
        fun bind(view: View) = AttachmentInfoViewBinding(
            view,
            view.requireViewById(R.id.name_view),
            view.requireViewById(R.id.file_info_view),
            view.requireViewById(R.id.view_attachment_button),
            view.requireViewById(R.id.download_attachment_button),
            view.requireViewById(R.id.download_failed_button),
            view.requireViewById(R.id.download_progress),
            view.requireViewById(R.id.download_control),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AttachmentInfoViewBinding {
            // Passing the parent with attachToParent false still gives the row the parent's layout
            // parameters, and returns the row instead of the parent, so root stays the row.
            val view = inflater.inflate(R.layout.attachment_info_view, parent, false)
            // Adds the row by hand when asked; with a null parent nothing is attached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

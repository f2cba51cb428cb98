/*
 * Holds a document row: the open target, the file icon, the title and description, three state
 * icons and a progress bar. inflate never lets the inflater attach. It adds the row itself when
 * asked and then binds, so root is always the row and never its parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/attachment.xml: a document's icon, name and size with its transfer state. */
class AttachmentBinding(
    val root: View,
    val openButton: View,
    val icon: ImageView,
    val fileTitle: TextView,
    val attachmentDescription: TextView,
    val attachmentIcon: View,
    val completedIcon: View,
    val failedIcon: View,
    val progressBar: ProgressBar,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = AttachmentBinding(
            view,
            view.requireViewById(R.id.open_button),
            view.requireViewById(R.id.icon),
            view.requireViewById(R.id.file_title),
            view.requireViewById(R.id.attachment_description),
            view.requireViewById(R.id.attachment_icon),
            view.requireViewById(R.id.completed_icon),
            view.requireViewById(R.id.failed_icon),
            view.requireViewById(R.id.progress_bar),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AttachmentBinding {
            // With false, the parent still supplies layout params, and the inflater returns the
            // row instead of the parent.
            val view = inflater.inflate(R.layout.attachment, parent, false)
            // A null parent leaves the row detached even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

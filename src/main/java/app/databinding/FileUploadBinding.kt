/*
 * Holds the views of one pending file upload shown above the chat box: its icon, file name,
 * dismiss control and progress bar. inflate creates the layout and then looks up each view by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/file_upload.xml: a pending file upload above the chat box. */
class FileUploadBinding(
    val root: View,
    val fileUploadIcon: ImageView,
    val fileUploadName: TextView,
    val fileUploadDismiss: View,
    val fileUploadProgressBarContainer: ViewGroup,
    val fileUploadProgressBar: ProgressBar,
) {
    companion object {
        /**
         * attachToParent decides whether the inflated row is added to parent at once.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FileUploadBinding {
            val root = inflater.inflate(R.layout.file_upload, parent, attachToParent)
            // fileUploadDismiss is typed only as View, so callers can treat it as clickable but
            // not as any specific widget. A missing id throws here.
            return FileUploadBinding(
                root,
                root.requireViewById(R.id.file_upload_icon),
                root.requireViewById(R.id.file_upload_name),
                root.requireViewById(R.id.file_upload_dismiss),
                root.requireViewById(R.id.file_upload_progress_bar_container),
                root.requireViewById(R.id.file_upload_progress_bar),
            )
        }
    }
}

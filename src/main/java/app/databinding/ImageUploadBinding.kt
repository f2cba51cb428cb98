/*
 * Inflates the pending-upload layout and keeps its preview, dismiss control and progress views,
 * each looked up by id right after inflation.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.quaranix.messenger.android.R

/** Binding of res/layout/image_upload.xml: a pending image upload above the chat box. */
class ImageUploadBinding(
    val root: View,
    val imageUploadPreview: ImageView,
    val imageUploadDismiss: View,
    val imageUploadProgressBarContainer: ViewGroup,
    val imageUploadProgressBar: ProgressBar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageUploadBinding {
            // With attachToParent true and a non-null parent, LayoutInflater returns the parent,
            // so root and the id searches below then cover the parent's whole tree.
            val root = inflater.inflate(R.layout.image_upload, parent, attachToParent)
            return ImageUploadBinding(
                root,
                root.requireViewById(R.id.image_upload_preview),
                root.requireViewById(R.id.image_upload_dismiss),
                root.requireViewById(R.id.image_upload_progress_bar_container),
                root.requireViewById(R.id.image_upload_progress_bar),
            )
        }
    }
}

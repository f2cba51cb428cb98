/*
 * An injectable factory that holds the adapter's app-wide dependencies, so callers supply only the
 * per-screen ones: the dismiss listener and the lifecycle owner. Each create call builds a new
 * AttachmentAdapter.
 */
package app.channel2

import androidx.lifecycle.LifecycleOwner
import app.images.ContactImageLoader
import app.websocket.CapabilityCache
import app.websocket.UploadManager
import javax.inject.Inject

/** Makes the adapter of the files picked to go with a message or comment. */
class AttachmentUploadsAdapterFactory @Inject constructor(
    private val imageLoader: ContactImageLoader,
    private val previewManager: CapabilityCache,
    private val fileUploader: UploadManager,
) {
    fun create(dismissListener: DismissFileUploadListener, lifecycleOwner: LifecycleOwner) =
        AttachmentAdapter(imageLoader, dismissListener, previewManager, fileUploader, lifecycleOwner)
}

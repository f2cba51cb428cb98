/*
 * Binds one Attachment2 to the row that shows a preview. bind first hands the preview view its
 * collaborators and then loads the preview from previewUrl. It shows and wires the preview button
 * only for playable items. Last, it makes the whole container open the item's local file.
 */
package app.feed2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.data.Attachment2
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import app.images.ContactImageLoader
import app.dispatch.FileOpener
import gallery.PhotoDetailListener as OpenImageHandler
import com.quaranix.messenger.android.databinding.ItemAttachmentWithPreviewBinding
import com.quaranix.messenger.android.views.*

class AttachmentViewHolder(
    val binding: ItemAttachmentWithPreviewBinding,
    private val imageLoader: ContactImageLoader,
    private val fileTransferManager: AttachmentManager,
    private val fileSharingManager: FileOpener,
    private val lifecycleOwner: LifecycleOwner,
    private val previewManager: CapabilityCache,
    private val openImageHandler: OpenImageHandler,
) : AttachmentBaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        val newsItem = item as Attachment2

        val previewView = binding.attachmentWithPreview

        // The collaborators are set again on every bind, before any preview load or click below
        // can use them.
        previewView.apply {
            setFileTransferManagerAttachment(fileTransferManager)
            setFileSharingManagerAttachment(fileSharingManager)
            setLifecycleOwnerAttachment(lifecycleOwner)
            setPreviewManagerAttachment(previewManager)
            setMOpenImageHandler(openImageHandler)

        }

        val internalBinding = previewView.binding
        val uri = newsItem.previewUrl

        // Without a preview URL the preview button is hidden and its listener cleared, so a
        // recycled view keeps nothing from its last item.
        if (uri != null) {
            // For a playable item, a button click opens the URL through openFilePickerResult. In
            // both branches the preview is loaded, and the button's visibility just below follows
            // isPlayable.
            if (newsItem.isPlayable()) {
                internalBinding.previewButton.setOnClickListener {
                    previewView.openFilePickerResult(uri, imageLoader)
                }


                previewView.loadPreview(uri, imageLoader)
            } else {
                previewView.loadPreview(uri, imageLoader)

            }

            internalBinding.previewButton.visibility = if (newsItem.isPlayable()) View.VISIBLE else View.GONE
        } else {
            internalBinding.previewButton.setOnClickListener(null)
            internalBinding.previewButton.visibility = View.GONE
        }


        // The listener is replaced on every bind, so a recycled row's click opens the item it was
        // bound to last.
        internalBinding.attachmentContainer.setOnClickListener {
            previewView.openLocalFile(newsItem)
        }
    }
}

/*
 * Shows pending uploads in a RecyclerView, using an image-style row when the capability cache
 * lists any capability for the upload's MIME type and a plain file row otherwise. Callers pass
 * each new list to submitAttachments. It diffs the new list against the current one with DiffUtil,
 * forwards the resulting inserts, moves, removals and changes as item notifications, and then
 * stores the list. refresh rebinds every row when states change without a new list. Both view
 * holder kinds get the dismiss listener, uploader and lifecycle owner from the adapter's
 * constructor.
 */
package app.channel2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.data.FileUpload
import app.databinding.FileUploadBinding
import app.databinding.ImageUploadBinding
import app.images.ContactImageLoader
import app.websocket.CapabilityCache
import app.websocket.UploadManager

class AttachmentAdapter(
    val imageLoader: ContactImageLoader,
    val dismissFileUploadListener: DismissFileUploadListener,
    val previewManager: CapabilityCache,
    val fileUploader: UploadManager,
    val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Current list the rows are bound from, replaced only at the end of submitAttachments.
     * Assigning it directly sends no item notifications.
     */
    var attachments: List<FileUpload> = emptyList()

    override fun getItemCount(): Int = attachments.size

    // 1 for plain file uploads, 0 for uploads whose content type has preview capabilities
    override fun getItemViewType(position: Int): Int {
        val contentType = attachments[position].mimeType
        // A null MIME type, or one whose capability entry is missing or empty, gives a file row
        // (1). A type mapped to a non-empty collection gives 0. Capabilities are loaded again on
        // every call.
        val isFileUpload = contentType == null ||
                previewManager.loadCapabilities()[contentType].isNullOrEmpty()
        return if (isFileUpload) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on every holder built in onCreateViewHolder being an UploadViewHolder; any other
        // holder throws ClassCastException here.
        val viewHolder = holder as UploadViewHolder
        viewHolder.bindUpload(attachments[position])
    }

    /**
     * Type 1 inflates the file layout and any other value inflates the image layout. Passing
     * attachToRoot false leaves adding the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = with(parent) {
        if (viewType == 1) {
            val binding = FileUploadBinding.inflate(LayoutInflater.from(context), parent, false)
            FileUploadViewHolder(binding, lifecycleOwner, dismissFileUploadListener, fileUploader)
        } else {
            val binding = ImageUploadBinding.inflate(LayoutInflater.from(context), parent, false)
            ImageUploadViewHolder(imageLoader, lifecycleOwner, binding, dismissFileUploadListener, fileUploader)
        }
    }

    /**
     * Returns the old size when the new list is longer, else -1. For example, going from 3 to 5
     * items returns 3, while 5 to 5 or 5 to 2 returns -1.
     */
    fun submitAttachments(attachments: List<FileUpload>): Int {
        val lastIndex = if (attachments.size <= this.attachments.size) -1 else this.attachments.size

        // The diff runs synchronously on the calling thread, comparing the stored list with the
        // incoming one.
        DiffUtil.calculateDiff(ChannelDiffCallback(this.attachments, attachments))
            .dispatchUpdatesTo(object: ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position, count)
                override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)
                override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position, count)
                override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position, count, payload)
            })

        // When the list grew from a non-empty list, the row that was last before the change is
        // rebound too; growing from 3 items notifies position 2. An old size of 0 gives lastIndex
        // 0, so nothing extra is notified.
        if (lastIndex > 0) {
            notifyItemChanged(lastIndex - 1)
        }

        // Stored only after dispatching, so the diff above compares against the previous list.
        this.attachments = attachments
        return lastIndex
    }

    /** Binds every row again (their upload states changed in place). */
    fun refresh() = notifyDataSetChanged()
}

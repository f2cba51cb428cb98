/*
 * Shows a paged list of attachments and picks a row layout for each item from its MIME type. Image
 * items get a holder that draws through a Compose view, and every other item gets a file view
 * binding. getItemViewType and onCreateViewHolder must agree that view type 1 means an image.
 * onBindViewHolder then chooses by holder class, not by view type.
 */
package app.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import app.camera.WebUrlResolver
import app.data.Attachment2 as Attachment
import com.quaranix.messenger.android.databinding.ItemAttachmentFileBinding
import com.quaranix.messenger.android.databinding.ItemAttachmentImageBinding
import app.images.ImageLoader
import photodetail.PhotoDetailCallback
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class AttachmentAdapter(
    val imageLoader: ImageLoader,
    val imageUrlFormatter: WebUrlResolver,
    val onClickPhotoGallery: PhotoDetailCallback
) : PagingDataAdapter<Attachment, ViewHolder>(DIFF_CALLBACK) {

    // 1: image attachment, 2: any other file
    override fun getItemViewType(position: Int): Int {
        // A null item or a null MIME type falls to type 2. For example, "image/png" gives 1, while
        // "application/pdf" or a missing type gives 2.
        val mediaType = getItem(position)?.mimeType
        return if (mediaType?.startsWith("image/") == true) 1 else 2
    }

    /**
     * When getItem returns null (a paging placeholder), both branches skip binding, so the holder
     * keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is FileAttachmentViewHolder -> getItem(position)?.let { holder.binding.attachmentView.bind(it) }
            is ImageAttachmentViewHolder -> getItem(position)?.let {
                // The composable captures these two values as they were read at bind time.
                val imageSource = it.imageSource
                val adapter = holder.adapter
                // Each bind replaces the holder's composition content.
                holder.binding.composeView.setContent {
                    AttachmentImage(imageSource, holder, adapter)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only view type 1 builds an image holder, which also receives this adapter. Any other
        // value, not just 2, builds a file holder.
        return when (viewType == 1) {
            true -> ImageAttachmentViewHolder(
                this,
                ItemAttachmentImageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                imageLoader
            )
            false -> FileAttachmentViewHolder(
                ItemAttachmentFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    companion object {
        /**
         * Exposed as a plain static field so Java callers can reach it without the Companion
         * accessor.
         */
        @JvmField
        val DIFF_CALLBACK = DiffCallback(0)
    }
}

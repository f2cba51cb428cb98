package app.activity

import androidx.recyclerview.widget.RecyclerView
import app.images.ImageLoader
import com.quaranix.messenger.android.databinding.ItemAttachmentFileBinding
import com.quaranix.messenger.android.databinding.ItemAttachmentImageBinding

/** A file row of [AttachmentAdapter]: its name, size and download controls. */
class FileAttachmentViewHolder(val binding: ItemAttachmentFileBinding) : RecyclerView.ViewHolder(binding.root)

/** A picture of [AttachmentAdapter], drawn by [AttachmentImage]. */
class ImageAttachmentViewHolder(
    val adapter: AttachmentAdapter,
    val binding: ItemAttachmentImageBinding,
    val imageLoader: ImageLoader,
) : RecyclerView.ViewHolder(binding.root)

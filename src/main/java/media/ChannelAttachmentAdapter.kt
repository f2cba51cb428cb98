/*
 * Shows a channel's attachments in a grid, as image cells or text rows chosen by MIME type, and
 * AttachmentSpanLookup reads isImage so that cell spans match. updateItems replaces the list and
 * redraws all of it. Tapping an image hands the activity every image and the tapped image's index,
 * while other files open through the navigator.
 */
package media

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Attachment2
import app.data.ImageSource
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity

/**
 * The channel's files and media: images as square thumbnails, other files as a row with their
 * name. A tap on an image hands its index among the images to the activity's gallery listener.
 */
class ChannelAttachmentAdapter(private val activity: ChannelAttachmentsActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries are kept so that positions match the given list. They count as non-images and
     * bind nothing.
     */
    private val items = ArrayList<Attachment2?>()

    fun updateItems(list: List<Attachment2?>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position or a missing MIME type counts as not an image.
     */
    fun isImage(position: Int): Boolean = items.getOrNull(position)?.mimeType?.startsWith("image/") == true

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (isImage(position)) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The height is a third of the screen width, so a 1080 px wide screen gives 360 px tall
        // cells.
        val size = parent.resources.displayMetrics.widthPixels / 3
        val view = if (viewType == 1) {
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attachment = items[position] ?: return
        val view = holder.itemView
        if (view is ImageView) {
            val localPath = attachment.localPath
            // A local file is preferred. A download url is resolved to a web url, and kept as it
            // is when the resolver gives null.
            val url = attachment.downloadUrl?.let { activity.webUrlResolver.toWebUrl(it) ?: it }
            (localPath ?: url)?.let { activity.mediaRepository.loadInto(it, view) }
        } else if (view is TextView) {
            view.text = attachment.displayName ?: attachment.fileName.orEmpty()
        }
        // The listener is set on each bind, so a recycled view opens its current attachment.
        view.setOnClickListener { open(attachment) }
    }

    /** An image opens in the photo details, among the list's images; another file in the app for its type. */
    private fun open(attachment: Attachment2) {
        val images = items.filterNotNull().filter { it.mimeType?.startsWith("image/") == true }
        val index = images.indexOf(attachment)
        if (index < 0) {
            // A non-image without a download url opens nothing.
            attachment.downloadUrl?.let { activity.navigator.openMedia(activity.webUrlResolver.toWebUrl(it) ?: it, attachment.mimeType) }
            return
        }
        // The index counts images only. For a file, an image and another image, tapping the third
        // item passes index 1.
        activity.onItemsUpdated(index, images.map { image ->
            ImageSource(image.downloadUrl?.let { activity.webUrlResolver.toWebUrl(it) ?: it }, image.localPath, image.mimeType, image.created)
        })
    }
}

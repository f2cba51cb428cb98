/*
 * Paged adapter for saved bookmarks. Binding fills each row from fallback chains of the entity's
 * fields and sets two click targets. openContent picks where the text tap goes from the first
 * downloadable attachment. DIFF matches rows by idBookmark.
 */
package bookmarks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.BookmarkEntity
import app.data.ImageSource
import app.data.UiItem
import app.feed2.PairListener
import app.websocket.MimeTypeGuesser
import gallery.PhotoDetailListener
import listeners.BookmarkItemListener

/**
 * The rows of the saved bookmarks list: the bookmarked item's title and text. A tap on the row
 * opens the item; a tap on the text opens its first attachment (pictures in the gallery, other
 * files by their type) or its link.
 */
class BookmarkItemsAdapter(
    private val itemListener: BookmarkItemListener,
    private val photoListener: PhotoDetailListener,
    private val pairListener: PairListener,
    private val callbacks: BookmarkScreenCallbacks,
    private val mimeTypeGuesser: MimeTypeGuesser,
) : PagedListAdapter<UiItem, BookmarkItemsAdapter.ViewHolder>(DIFF) {

    /**
     * Inflates the platform's two-line list item; text1 holds the title and text2 the text.
     */
    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {
        val title: TextView = itemView.requireViewById(android.R.id.text1)
        val text: TextView = itemView.requireViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item, which is a placeholder from the paged list, returns without binding.
        val item = getItem(position)?.item ?: return
        // Example: title null and teaserTitle "Q3 plan" shows "Q3 plan"; if all three are null the
        // text is set to null.
        holder.title.text = item.title ?: item.teaserTitle ?: item.author?.displayName
        holder.text.text = item.message ?: item.teaserContent ?: item.content
        // Listeners are set on every bind because recycled rows must point at the current item.
        holder.itemView.setOnClickListener { itemListener.openBookmarkItem(item) }
        holder.text.setOnClickListener { openContent(item) }
    }

    private fun openContent(item: BookmarkEntity) {
        // Only attachments with a download URL count, and a null attachment list counts as empty.
        val files = item.attachment.orEmpty().filter { it.downloadUrl != null }
        val first = files.firstOrNull()
        when {
            // With no downloadable file, the survey link opens if present; otherwise the item
            // itself opens.
            first == null -> item.surveyLink?.let { callbacks.onLinkClicked(it) } ?: itemListener.openBookmarkItem(item)
            // The first file decides. Example: [a.jpg, b.pdf, c.png] opens the gallery with a.jpg
            // and c.png at index 0, while [b.pdf, a.jpg] hands b.pdf to pairListener. The !! holds
            // because of the filter above.
            isImage(first.downloadUrl!!) ->
                photoListener.onItemsUpdated(0, files.filter { isImage(it.downloadUrl!!) }.map { ImageSource(it.downloadUrl, mimeType = it.mimeType) })
            else -> pairListener.notifyPair(first.downloadUrl, first.mimeType)
        }
    }

    /**
     * The type is guessed from the URL alone, and anything starting with "image/" counts.
     */
    private fun isImage(url: String) = mimeTypeGuesser.getMimetype(url).startsWith("image/")

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<UiItem>() {
            override fun areItemsTheSame(oldItem: UiItem, newItem: UiItem) = oldItem.item.idBookmark == newItem.item.idBookmark
            // Compared with the entity's equals, so any changed field rebinds the row.
            override fun areContentsTheSame(oldItem: UiItem, newItem: UiItem) = oldItem.item == newItem.item
        }
    }
}

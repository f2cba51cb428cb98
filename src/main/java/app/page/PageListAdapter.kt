/*
 * Shows page entries as list rows. Each row is bound through a holder that also receives the image
 * loader, the action handler and the translations. Rows have stable ids derived from the page id.
 * A tap on a row passes the page bound to that row at that moment to the click handler.
 */
package app.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.camera.ListAdapterBase
import app.content.TranslationsRepository
import app.dispatch.ItemDiffCallback
import app.images.ContactImageLoader
import app.list.ListItem
import app.list.ListItemHolder
import com.quaranix.messenger.android.databinding.PageItemBinding

class PageListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val pageItemClickedHandler: FeaturedPostItem,
    private val imageLoader: ContactImageLoader,
    private val onActionClickPage: PageActionHandler,
    private val translationsRepository: TranslationsRepository,
) : ListAdapterBase<PageItem, RecyclerView.ViewHolder>(DIFF_CALLBACK, lifecycleOwner) {
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the page id, widened to Long. An empty slot or a missing page id
        // gives 0.
        val item = getItem(position) as PageItem?
        return item?.page?.id?.hashCode()?.toLong() ?: 0L
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ListItemHolder).bind(getItem(position) as ListItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without being attached, because the list attaches it itself. The
        // lifecycle owner lets data binding in the row observe live data.
        val binding = PageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return FilteredResultsAdapter(binding, imageLoader, onActionClickPage, translationsRepository).apply {
            // A click on the row opens the page it shows at that time.
            itemView.setOnClickListener { (boundItem as PageItem?)?.let { pageItemClickedHandler.onPageClicked(it.page) } }
        }
    }

    companion object {
        private val DIFF_CALLBACK = ItemDiffCallback(2)
    }
}

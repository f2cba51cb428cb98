/*
 * Shows mixed search results in one RecyclerView list. getItemViewType maps each ResultItem
 * subclass to a layout id, onCreateViewHolder maps that id back to a binding and holder, and
 * onBindViewHolder binds the item and sets its click listener. Header holders get the translations
 * repository and content rows get the image loader. Item sections also get the shared
 * sectionState.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import app.images.ContactImageLoader
import com.quaranix.messenger.android.feature.home.ViewAnimUtils
import app.content.TranslationsRepository
import databinding.ViewSearchHeaderBinding
import databinding.ViewSearchHeaderShowAllBinding
import databinding.ViewSearchItemBinding
import databinding.ViewSearchNewsBinding
import databinding.ViewSearchPostsBinding
import databinding.ViewSearchShowAllBinding
import databinding.ViewSearchUserBinding
import databinding.ViewSearchWikiBinding

class SearchResultsAdapter(
    val translationsRepository: TranslationsRepository,
    val imageLoader: ContactImageLoader,
    val onClickShowAll: ItemActionHost,
    val onClickSearchResult: ItemActionTarget,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A plain list that sends no change events, so whoever changes it must call the adapter's
     * notify methods before the RecyclerView redraws.
     */
    val items = ArrayList<ResultItem>()
    /**
     * Holders receive the instance that is current when they are created, so a newly assigned
     * SectionState reaches only holders created afterwards.
     */
    var sectionState = SectionState()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = when (viewType) {
            R.layout.view_search_header_show_all -> {
                val itemViewBinding = ViewSearchHeaderShowAllBinding.inflate(layoutInflater, parent, false)
                // Header bindings take the lifecycle owner of the view tree above the parent, so
                // their data binding expressions can observe lifecycle-aware data.
                itemViewBinding.lifecycleOwner = ViewTreeLifecycleOwner.get(parent)
                ResultViewHolder(itemViewBinding, translationsRepository)
            }
            R.layout.view_search_header -> {
                val itemViewBinding = ViewSearchHeaderBinding.inflate(layoutInflater, parent, false)
                itemViewBinding.lifecycleOwner = ViewTreeLifecycleOwner.get(parent)
                ResultViewHolder(itemViewBinding, translationsRepository)
            }
            R.layout.view_search_show_all -> {
                ShowAllHolder(ViewSearchShowAllBinding.inflate(layoutInflater, parent, false), imageLoader)
            }
            R.layout.view_search_wiki -> ResultViewHolder(ViewSearchWikiBinding.inflate(layoutInflater, parent, false), imageLoader)
            R.layout.view_search_user -> ResultViewHolder(ViewSearchUserBinding.inflate(layoutInflater, parent, false), imageLoader)
            R.layout.view_search_posts -> ResultViewHolder(ViewSearchPostsBinding.inflate(layoutInflater, parent, false), imageLoader)
            R.layout.view_search_news -> ResultViewHolder(ViewSearchNewsBinding.inflate(layoutInflater, parent, false), imageLoader)
            R.layout.view_search_item -> {
                SearchSectionHolder(
                    ViewSearchItemBinding.inflate(layoutInflater, parent, false),
                    imageLoader,
                    sectionState,
                    translationsRepository,
                )
            }
            else -> ResultViewHolder(ViewSearchHeaderBinding.inflate(layoutInflater, parent, false), translationsRepository)
        }

        return binding
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder built above must implement SearchResultHolder, or this cast throws.
        val resultHolder = holder as SearchResultHolder
        val item = items[position]
        resultHolder.bind(item)
        // The position is captured at bind time, and the listener keeps it until the row is bound
        // again.
        ViewAnimUtils.setOnSafeClickListener(resultHolder.itemView, ClickActionListener(item, this, position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Blog and event results share the news layout, so both come back as the same view type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is UserResult -> R.layout.view_search_user
        is WikiResult -> R.layout.view_search_wiki
        is BlogResult -> R.layout.view_search_news
        is EventResult -> R.layout.view_search_news
        is ShowAllResult -> R.layout.view_search_show_all
        is SectionHeaderResult -> R.layout.view_search_header_show_all
        is FileResult -> R.layout.view_search_header
        is ItemResult -> R.layout.view_search_item
        is TimelinePostResult -> R.layout.view_search_posts
        else -> 0
    }

}

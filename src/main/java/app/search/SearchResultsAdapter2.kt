/*
 * Shows paged search results in a list adapter backed by a PagingDiffer. The item count and
 * getItem read the differ's pending padded snapshot when one exists and its presenter otherwise.
 * Each item's class picks a view type, and that type picks the layout and holder in
 * onCreateViewHolder. The init block hooks the differ's internal load-state listener into the
 * presenter's tracker only once, then adds this adapter's listener. State restoration starts
 * blocked until allowStrategy lifts it, and click handling is reset on each bind that reaches a
 * SearchViewHolder.
 */
package app.search

import adapters.AdapterCallback

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.findViewTreeLifecycleOwner

import databinding.SearchChannelItemBinding
import databinding.SearchFileItemBinding
import databinding.SearchFilesItemBinding
import databinding.SearchLinkItemBinding
import databinding.SearchMessageItemBinding
import databinding.SearchShowMoreItemBinding
import databinding.SearchTextItemBinding
import databinding.SearchUserItemBinding

import diff.SearchDiffCallback

import holders.FileViewHolder
import holders.FilesSectionViewHolder
import holders.SearchBindingViewHolder
import holders.SearchViewHolder

import images.AppImageLoader

import items.ChannelSearchItem
import items.FileSearchItem
import items.FilesSearchItem
import items.LinkSearchItem
import items.MessageSearchItem
import items.SearchItem
import items.ShowMoreSearchItem
import items.StorySearchItem
import items.TextSearchItem
import items.UserSearchItem

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import paging.AdapterLoadStateListener
import paging.LoadStates
import paging.PaddedSnapshot
import paging.PagingDiffer

import app.content.TranslationsRepository

import ui.AdapterDataCallback
import ui.ViewClicks

import v4.BaseListAdapter
import v4.ListViewHolder
import v4.RestorationPolicy

class SearchResultsAdapter2(
    val translationsRepository: TranslationsRepository,
    val imageLoader: AppImageLoader,
    val onClickShowAll: ShowAllClickCallback,
    val onClickSearchResult: SearchResultClickCallback,
) : BaseListAdapter() {
    /**
     * Set by allowStrategy so the switch to ALLOW happens at most once.
     */
    var allowed = false
    val pagingController = PagingDiffer(
        AdapterCallback(this, 27), Dispatchers.Main, Dispatchers.Default
    )

    init {
        // Restoration stays blocked until allowStrategy switches it to ALLOW.
        super.setRestorationPolicy(RestorationPolicy.PREVENT)

        registerObserver(AdapterDataCallback(this, 4))
        val listener = AdapterLoadStateListener(this)
        val parentListener = pagingController.parentListener
        if (parentListener.get() == null) {
            // The differ's own listener is registered once, before any other listener.
            val internalListener = pagingController.internalListener
            parentListener.set(internalListener)
            val tracker = pagingController.presenter.loadStateTracker
            (tracker.listeners as CopyOnWriteArrayList<Any?>).add(internalListener)
            // A load state already held by the tracker is passed to the internal listener at once,
            // so it does not wait for the next change.
            val value = (tracker.state as MutableStateFlow<*>).value as LoadStates?
            if (value != null) {
                internalListener.invoke(value)
            }
        }
        // Unlike the internal listener, this adapter's listener is added on every construction.
        pagingController.listeners.add(listener)
    }

    /**
     * Each FilesSectionViewHolder receives the value current when it is created; reassigning this
     * later does not reach existing holders.
     */
    var loadStateAdapter: SearchSectionState = SearchSectionState()

    override fun getItemCount(): Int {
        val differ = pagingController
        val snapshot = differ.previousPresenter.get() as PaddedSnapshot?
        if (snapshot != null) {
            // The snapshot size includes placeholders, matching the range that getItem accepts.
            return snapshot.size()
        }
        return differ.presenter.items.size()
    }

    override fun getItemId(position: Int): Long {
        // Every item reports -1, so the list has no stable ids.
        return -1
    }

    // Layout resource ids double as view types.
    override fun getItemViewType(position: Int): Int {
        // A null item, such as a placeholder, falls to the else branch and gets the message type;
        // story items share the channel type and so use the channel layout.
        val item = getItem(position) as SearchItem?

        return when (item) {
            is MessageSearchItem -> 2131558490
            is ShowMoreSearchItem -> 2131558489
            is FilesSearchItem -> 2131558491
            is UserSearchItem -> 2131558487
            is ChannelSearchItem -> 2131558486
            is StorySearchItem -> 2131558486
            is FileSearchItem -> 2131558488
            is LinkSearchItem -> 2131558492
            is TextSearchItem -> 2131558493
            else -> 2131558490
        }
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        // A null item leaves the holder untouched, with no bind and no change to its click
        // listener.
        val item = getItem(position) as SearchItem? ?: return

        if (holder !is SearchViewHolder) return

        val view = holder.itemView
        holder.bind(item)
        when (item) {
            is FilesSearchItem, is UserSearchItem, is ChannelSearchItem, is StorySearchItem, is LinkSearchItem,
            is TextSearchItem, is FileSearchItem -> {
                // The click handler is given the adapter, the item and the position bound at this
                // moment.
                ViewClicks.setClickListener(view, SearchResultClick(this, item, position))
            }

            is ShowMoreSearchItem -> ViewClicks.setClickListener(view, SearchItemClick(0, this, item))

            else -> view.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val translations = translationsRepository
        val loader = imageLoader
        // Message, text and show-more holders receive the translations repository, the files
        // section receives both it and the loader, and every other holder receives the loader; an
        // unknown type falls back to the show-more layout.
        return when (viewType) {
            2131558486 -> {
                val binding = SearchChannelItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SearchBindingViewHolder(binding, loader)
            }

            2131558487 -> {
                val binding = SearchUserItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SearchBindingViewHolder(binding, loader)
            }

            2131558488 -> {
                val binding = SearchFileItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FileViewHolder(binding, loader)
            }

            2131558489 -> {
                val binding = SearchShowMoreItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Only the show-more and message bindings are given the parent's view-tree
                // lifecycle owner.
                binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                SearchBindingViewHolder(binding, translations)
            }

            2131558490 -> {
                val binding = SearchMessageItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                SearchBindingViewHolder(binding, translations)
            }

            2131558491 -> {
                val binding = SearchFilesItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FilesSectionViewHolder(binding, loader, loadStateAdapter, translations)
            }

            2131558492 -> {
                val binding = SearchLinkItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SearchBindingViewHolder(binding, loader)
            }

            2131558493 -> {
                val binding = SearchTextItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SearchBindingViewHolder(binding, loader)
            }

            else -> {
                val binding = SearchShowMoreItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SearchBindingViewHolder(binding, translations)
            }
        }
    }

    /**
     * The companion cannot call super directly, so this wrapper lets allowStrategy reach the base
     * setter.
     */
    private fun applyPolicy(strategy: RestorationPolicy) = super.setRestorationPolicy(strategy)

    fun getItem(index: Int): Any? {
        val differ = pagingController
        val gettingItem = differ.gettingItem
        try {
            // The differ is flagged as reading and records the requested index; finally clears the
            // flag even when the index check throws.
            gettingItem.update { true }
            differ.lastIndex = index
            val snapshot = differ.previousPresenter.get() as PaddedSnapshot?
            if (snapshot != null) {
                if (index < 0 || index >= snapshot.size()) {
                    throw IndexOutOfBoundsException("Index: " + index + ", Size: " + snapshot.size())
                }
                // Indices are shifted past leading placeholders: with 3 placeholders and 10 data
                // items, index 5 maps to item 2, while index 1 maps to -2 and returns null.
                val localIndex = index - snapshot.placeholdersBefore()
                return if (localIndex >= 0 && localIndex < snapshot.dataCount()) snapshot.getItem(localIndex) else null
            }
            // With no pending snapshot, the presenter answers directly.
            return differ.presenter.get(index)
        } finally {
            gettingItem.update { false }
        }
    }

    companion object {
        @JvmField
        val diffCallback = SearchDiffCallback(1)

        // Switches from PREVENT to ALLOW once, unless a policy was already applied here.
        @JvmStatic
        fun allowStrategy(adapter: SearchResultsAdapter2) {
            if (adapter.restorationPolicy != RestorationPolicy.PREVENT || adapter.allowed) return

            adapter.allowed = true
            adapter.applyPolicy(RestorationPolicy.ALLOW)
        }
    }
}

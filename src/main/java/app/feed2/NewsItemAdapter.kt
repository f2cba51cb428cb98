/*
 * Binds news entries into clickable rows of a lifecycle-aware list adapter. Each new holder gets
 * two NewsItemClickListener instances: code 0 on the whole row and code 1 on the sender area, with
 * a click animation. Both read the holder's current item at click time, so rebinding needs no new
 * listeners.
 */
package app.feed2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.camera.ListAdapterBase
import databinding.NewsItemBinding
import app.list.ListItemHolder as BindableViewHolder
import app.images.ContactImageLoader
import app.list.ListItem
import app.dispatch.ItemDiffCallback
import app.dispatch.MemberRowViewHolder as ListItemHolder
import app.news.NewsListItem
import app.continuation.SessionStore as SharedPrefsStorage
import ui.withClickAnimation

/**
 * Adapter for news list items; click handlers must be a NewsFragment, or the casts in the click
 * listener throw.
 */
class NewsItemAdapter(
    val lifecycleOwner: LifecycleOwner,
    val newsItemClickedHandler: NewsItemClickedHandler,
    val imageLoader: ContactImageLoader,
    val sharedPrefsStorage: SharedPrefsStorage,
) : ListAdapterBase<ListItem, BindableViewHolder>(ITEM_CALLBACK, lifecycleOwner) {

    init {
        // With stable ids off, RecyclerView does not use getItemId values to identify rows.
        setHasStableIds(false)
    }

    /**
     * Uses the hash of the news id, so two different ids can give the same value; a null item,
     * news or id gives 0.
     */
    override fun getItemId(position: Int): Long = (getItem(position) as NewsListItem?)?.news?.id?.hashCode()?.toLong() ?: 0L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        val binding = NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Read once when the holder is created, not again on each bind.
        val currentUserId = sharedPrefsStorage.currentUserId()
        val holder = ListItemHolder(binding, imageLoader, currentUserId, lifecycleOwner)
        binding.newsItemLayout.setOnClickListener(NewsItemClickListener(holder, this, 0))

        val senderLayout: ConstraintLayout = binding.newsSender.newsSenderLayout
        senderLayout.withClickAnimation(NewsItemClickListener(holder, this, 1))
        return holder
    }

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        /**
         * One diff callback shared by every adapter instance.
         */
        val ITEM_CALLBACK = ItemDiffCallback(9)
    }
}

/*
 * Shows the channels a share can go to, reading items from its own AsyncListDiffer rather than the
 * base channel adapter's data. Null items get view type -1 and channels type 1; onCreateViewHolder
 * turns type 1 into a clickable channel holder and any type but 1 and 2 into a channel holder with
 * no click listener. Every channel holder shares the adapter's selectedChannels.
 */
package app.sharereceiver

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.channels.ChannelDateRenderer
import app.channels.ChannelItemViewHolder
import app.channels.ChannelsAdapter
import app.data.Channel
import app.dispatch.ItemDiffCallback
import app.list.ListItem
import app.paging.ItemViewHolder
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.ItemChannelBinding
import app.databinding.ItemShareMessageBinding
import app.images.ContactImageLoader
import app.messages.PreviewMessageRenderer
import androidx.recyclerview.widget.RecyclerView
import io.noties.markwon.Markwon

class ShareReceiverAdapter(
    val channelClickHandler: ShareChannelClickHandler,
    lifecycleOwner: LifecycleOwner,
    imageLoader: ContactImageLoader,
    shareReceiverViewModel: ShareReceiverViewModel,
    val dayRenderer: ChannelDateRenderer,
    val messageRenderer: PreviewMessageRenderer,
    val markwon: Markwon
) : ChannelsAdapter(channelClickHandler, lifecycleOwner, imageLoader, dayRenderer, messageRenderer, markwon) {
    /** The channels to share into: a plain list that the share view model hands over. */
    @Suppress("UNCHECKED_CAST")
    val differ = AsyncListDiffer(this, ItemDiffCallback(7) as DiffUtil.ItemCallback<Any?>)

    /**
     * Binding goes through bindChannel, so it reads the differ's list like every other method
     * here.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindChannel(holder, position)
    }

    override fun getItemCount(): Int {
        // The count follows the differ's current list, so new channels appear only once they are
        // submitted to the differ.
        return differ.currentList.size
    }

    /**
     * Only non-null items get view type 1. A null item gets -1, and onCreateViewHolder() builds that as a channel
     * holder with no click listener.
     */
    override fun getItemViewType(position: Int): Int {
        // Each item must be a Channel or null; any other type makes this cast throw.
        val channel = differ.currentList[position] as Channel?
        return if (channel != null) 1 else -1
    }

    override fun getItemId(position: Int): Long {
        // A null item or a null id gives 0; otherwise the id's hashCode is widened to Long.
        val item = (differ.currentList[position] as Channel?)?.id?.hashCode()?.toLong() ?: 0L
        return item
    }

    /**
     * A null item is skipped, so the holder keeps whatever it last showed.
     */
    override fun bindChannel(holder: ItemViewHolder, position: Int) {
        (differ.currentList[position] as ListItem?)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        when (viewType) {
            1 -> {
                val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ChannelItemViewHolder(
                    binding,
                    imageLoader,
                    dayRenderer,
                    messageRenderer,
                    markwon,
                    selectedChannels
                ).apply {
                    // The channel is read from the holder when tapped, so a recycled holder
                    // reports the item it shows now; a holder with no item ignores the tap.
                    bindClickListener(this) {
                        val holder = this
                        val adapter = this@ShareReceiverAdapter
                        val channel = holder.currentItem
                        if (channel != null) {
                            adapter.listener.onChannelClick(channel)
                        }
                        Unit
                    }
                }
                return holder
            }
            2 -> {
                val messageBinding = ItemShareMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ShareMessageViewHolder(messageBinding.root)
            }
            else -> {
                // Used for type -1; this holder is built without bindClickListener.
                val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ChannelItemViewHolder(
                    binding,
                    imageLoader,
                    dayRenderer,
                    messageRenderer,
                    markwon,
                    selectedChannels
                )
                return holder
            }
        }
    }
}

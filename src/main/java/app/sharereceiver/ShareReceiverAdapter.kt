package app.sharereceiver

import Af.s_2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.channels.ChannelItemViewHolder
import app.channels.ItemInsertAdapter
import app.databinding.ItemShareChannelBinding
import app.databinding.ItemShareMessageBinding
import app.images.ImageLoader
import app.list.BaseViewHolder
import app.messages.MessageRenderer
import app.model.ChannelListItem
import com.google.android.gms.internal.measurement.f1_2
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.SwitchedLambda
import io.noties.markwon.Markwon

class ShareReceiverAdapter(
    val channelClickHandler: ShareChannelClickHandler,
    lifecycleOwner: LifecycleOwner,
    imageLoader: ImageLoader,
    shareReceiverViewModel: ShareReceiverViewModel,
    val dayRenderer: f1_2,
    val messageRenderer: MessageRenderer,
    val markwon: Markwon
) : ItemInsertAdapter(channelClickHandler, lifecycleOwner, imageLoader, dayRenderer, messageRenderer, markwon) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder created by onCreateViewHolder() is a BaseViewHolder.
        super.bindHolder(holder as BaseViewHolder, position)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Only non-null items get view type 1. A null item gets -1, and onCreateViewHolder() builds that as a channel
     * holder with no click listener.
     */
    override fun getItemViewType(position: Int): Int {
        val channel = differ.currentList[position] as ChannelListItem?
        return if (channel != null) 1 else -1
    }

    override fun getItemId(position: Int): Long {
        // The stable id is the hash of the item id, so distinct ids can collide. A missing item or
        // missing id maps to 0.
        val item = (differ.currentList[position] as ChannelListItem?)?.id?.hashCode()?.toLong() ?: 0L
        return item
    }

    override fun bindHolder(holder: BaseViewHolder, position: Int) {
        super.bindHolder(holder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            1 -> {
                val binding = ItemShareChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ChannelItemViewHolder(
                    binding,
                    imageLoader,
                    dayRenderer,
                    messageRenderer,
                    markwon,
                    holderOptions
                ).apply {
                    // Only type-1 rows get a click listener; rows built in the else branch are not
                    // clickable.
                    bindClickListener(this, SwitchedLambda(9, this, this@ShareReceiverAdapter))
                }
                return holder
            }
            2 -> {
                val messageBinding = ItemShareMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ShareMessageViewHolder(messageBinding.root).apply {
                    bindClickListener(this, s_2(this@ShareReceiverAdapter, 25))
                }
            }
            else -> {
                val binding = ItemShareChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ChannelItemViewHolder(
                    binding,
                    imageLoader,
                    dayRenderer,
                    messageRenderer,
                    markwon,
                    holderOptions
                )
                return holder
            }
        }
    }
}

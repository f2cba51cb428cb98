package app.channels

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.Channel

/**
 * Selection keys of the channel list: the id of the channel at each position of the list's data, whether its row is
 * shown or not.
 */
class ChannelKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<String>(SCOPE_MAPPED) {
    private val channels get() = (recyclerView.adapter as? ChannelsAdapter)?.currentList?.snapshot().orEmpty()

    override fun getKey(position: Int): String? = (channels.getOrNull(position) as? Channel)?.id

    override fun getPosition(key: String): Int = channels.indexOfFirst { (it as? Channel)?.id == key }
}

/** Finds the channel row under a touch. */
class ChannelDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val holder = recyclerView.getChildViewHolder(child) as? ChannelItemViewHolder ?: return null
        return object : ItemDetails<String>() {
            override fun getPosition(): Int = holder.bindingAdapterPosition
            override fun getSelectionKey(): String? = holder.currentItem?.id
        }
    }
}

/*
 * Connects the recycler selection library to the channel list, using channel ids as keys. Both
 * directions look only at the view holders now attached, so only rows on screen map to keys, which
 * SCOPE_MAPPED allows. The details lookup reports the row under a touch with its position and key.
 */
package app.channels

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

/** Selection keys of the channel list: the id of the channel that a row shows. */
class ChannelKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<String>(SCOPE_MAPPED) {
    override fun getKey(position: Int): String? =
        (recyclerView.findViewHolderForAdapterPosition(position) as? ChannelItemViewHolder)?.currentItem?.id

    override fun getPosition(key: String): Int {
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? ChannelItemViewHolder
            // A linear scan over the attached children. A key whose row is off screen gives
            // NO_POSITION.
            if (holder?.currentItem?.id == key) return holder.bindingAdapterPosition
        }
        return RecyclerView.NO_POSITION
    }
}

/** Finds the channel row under a touch. */
class ChannelDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        // A touch outside any row, or on a row of another holder type, gives null, so no selection
        // starts.
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val holder = recyclerView.getChildViewHolder(child) as? ChannelItemViewHolder ?: return null
        return object : ItemDetails<String>() {
            override fun getPosition(): Int = holder.bindingAdapterPosition
            override fun getSelectionKey(): String? = holder.currentItem?.id
        }
    }
}

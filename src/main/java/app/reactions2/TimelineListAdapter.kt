/*
 * Paged adapter that binds each ItemReaction row to a timeline_list_item view and passes row taps
 * and like-button taps to TimelineFragment. Diff compares rows first by timeline item id and then
 * by the fields a row draws, so only changed rows rebind.
 */
package app.reactions2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.persistence.schema.ItemReaction
import com.quaranix.messenger.android.R
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The timeline tab's rows: author, message, like button and like count of each item; a tap on the row opens it, on the button likes or unlikes it. */
class TimelineListAdapter(val listener: TimelineFragment) : PagedListAdapter<Any, TimelineListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.requireViewById(R.id.author)
        val message: TextView = view.requireViewById(R.id.body_text)
        val likeButton: TextView = view.requireViewById(R.id.likeButton)
        val likeCount: TextView = view.requireViewById(R.id.likeCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A paged list can hold placeholders, which come back null; such a row stays unbound until
        // its data loads.
        val row = getItem(position) as ItemReaction? ?: return
        val item = row.timelineItem.item
        holder.author.text = item.author?.displayName
        // data must be a JSON object and its message a primitive, or the jsonObject and
        // jsonPrimitive accessors throw. A null data or a missing message key gives null text.
        holder.message.text = item.data?.jsonObject?.get("message")?.jsonPrimitive?.content
        val likes = row.timelineItem.likeCount
        // likedBySender decides the label; a null like response counts as not liked.
        holder.likeButton.setText(if (likes?.likedBySender == true) R.string.timeline_liked else R.string.timeline_like)
        // When there is no like data, the count shows 0.
        holder.likeCount.text = (likes?.count ?: 0).toString()
        holder.likeButton.setOnClickListener { listener.toggleLike(row) }
        holder.itemView.setOnClickListener { listener.openItem(item) }
    }

    /** Rows are the same item by id; their content by what a row shows. */
    object Diff : DiffUtil.ItemCallback<Any>() {
        /**
         * Lists what a row draws: the content JSON, the author name and the like data. When these
         * lists are equal, DiffUtil skips rebinding the row.
         */
        private fun ItemReaction.Entry.shown() = listOf(item.data, item.author?.displayName, likeCount)
        /**
         * Casts to ItemReaction, so the list must hold only ItemReaction rows.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as ItemReaction).timelineItem.id == (newItem as ItemReaction).timelineItem.id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as ItemReaction).timelineItem.shown() == (newItem as ItemReaction).timelineItem.shown()
    }
}

/*
 * Shows a chat's quick-reply strings as padded text rows. A tap hands the row's text to the
 * activity's view model to send. Every new list switches the activity's quick-reply row between
 * gone and visible.
 */
package app.channel2

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The chat's quick replies; a tap sends the reply. The row is hidden while there is none. */
class QuickReplyAdapter(private val activity: AbstractChatActivity) :
    ListAdapter<String, RecyclerView.ViewHolder>(DIFF) {

    override fun onCurrentListChanged(previousList: MutableList<String>, currentList: MutableList<String>) {
        activity.binding.inputQuickReplies.visibility =
            if (currentList.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            // The padding is 8 dp in pixels. For example, at density 2 it is 16 px, so the sides
            // get 32 px and the top and bottom 16 px.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reply = getItem(position)
        (holder.itemView as TextView).text = reply
        holder.itemView.setOnClickListener { activity.viewModel.sendMessage(reply) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            // A string is its own identity, so two equal replies count as the same item. A changed
            // text is a removal plus an insertion.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}

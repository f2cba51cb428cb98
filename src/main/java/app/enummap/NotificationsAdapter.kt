/*
 * Shows paged NotificationItems as plain TextView rows, with no layout file. Each holder is one
 * TextView, and each bind sets its text, its weight and its click listener from the item at that
 * position. DIFF lets the paged list compare old and new pages, so only the rows that changed bind
 * again.
 */
package app.enummap

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.NotificationEntity

/**
 * The notifications list: one row of text per notification, bold while it is unread; a tap hands
 * the notification to [onSelected].
 */
class NotificationsAdapter(
    private val onSelected: (NotificationEntity) -> Unit,
) : PagedListAdapter<NotificationItem, NotificationsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 16dp turned into pixels: at density 2.0 that is 32 px of padding on every side.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A placeholder row (not loaded yet) shows nothing and ignores taps.
        val item = getItem(position)
        holder.text.text = item?.text.orEmpty()
        // Bold only when clicked is exactly false; a null clicked, or a placeholder row, stays
        // normal weight.
        holder.text.setTypeface(null, if (item?.notification?.clicked == false) Typeface.BOLD else Typeface.NORMAL)
        // The listener is replaced on every bind, so a recycled row never keeps the tap of an
        // earlier item.
        holder.text.setOnClickListener { item?.let { onSelected(it.notification) } }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NotificationItem>() {
            override fun areItemsTheSame(oldItem: NotificationItem, newItem: NotificationItem) =
                oldItem.notification.id == newItem.notification.id

            // Text is compared as well, because it also depends on the contact that was looked up,
            // not only on the notification.
            override fun areContentsTheSame(oldItem: NotificationItem, newItem: NotificationItem) =
                oldItem.notification == newItem.notification && oldItem.text == newItem.text
        }
    }
}

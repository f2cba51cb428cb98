/*
 * Simple adapter of chosen contacts, one padded TextView per contact built in code with no layout.
 * A tap on a row passes that contact to the removal callback.
 */
package app.contacts.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Contact

/** The chosen contacts, in a row above the list; a tap takes one out of the selection. */
class SelectedContactsAdapter(private val onRemove: (Contact) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until the first submitList, so the row starts with no items.
     */
    private var contacts: List<Contact> = emptyList()

    /**
     * Replaces the list wholesale and redraws every row; there is no diffing, so no add or remove
     * animations.
     */
    fun submitList(list: List<Contact>) {
        contacts = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            // Converts 8dp to pixels: at density 2.0 the padding is 16px on each side.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        // An anonymous holder suffices because the item view is the TextView itself.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = contacts[position]
        (holder.itemView as TextView).text = contact.displayName
        // The listener captures this position's contact at bind time.
        holder.itemView.setOnClickListener { onRemove(contact) }
    }
}

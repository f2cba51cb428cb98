/*
 * Shows paged contacts as checkable text rows. The check state is asked from isSelected at every
 * bind instead of being stored, and a tap goes to the listener before the row is rebound so the
 * new state shows.
 */
package contacts.list

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.Contact

/**
 * The contacts to choose from, one checkable row each; a tap goes to [listener], and
 * [isSelected] tells which rows show as checked.
 */
open class ContactsAdapterBase(
    private val listener: ContactItemListener,
    private val isSelected: (Contact) -> Boolean,
) : PagedListAdapter<Contact, RecyclerView.ViewHolder>(DIFF) {

    /** The contact of a row, for the list's headers. */
    fun contactAt(position: Int): Contact? = if (position in 0 until itemCount) getItem(position) else null

    /**
     * Rows use 16 dp side padding and half of that above and below; for example, a density of 3
     * gives 48 px and 24 px.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CheckedTextView(parent.context).apply {
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as CheckedTextView
        // A placeholder row that is not yet loaded is left as it is.
        val contact = getItem(position) ?: return
        row.text = contact.displayName
        row.isChecked = isSelected(contact)
        // The box image follows the checked state, because it is set by hand instead of through a
        // state drawable.
        row.setCheckMarkDrawable(if (row.isChecked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
        row.setOnClickListener {
            listener.toggleContactSelection(contact)
            // Rebinding after the listener runs asks isSelected again, which flips the row's box.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Contact>() {
            // Rows are matched by contact id, so a changed contact updates in place.
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
        }
    }
}

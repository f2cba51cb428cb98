/*
 * Tells DiffUtil whether two entries are the same item and whether their contents match. The id
 * chooses how both entries are cast: 10 for EnumMapItem, 12 for DocumentItem, and any other value
 * for ListItem. Entries of another type make the casts throw.
 */
package app.dispatch

import app.enummap.EnumMapItem
import app.documents.DocumentItem
import app.list.ListItem
import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(val id: Int) : DiffUtil.ItemCallback<Any>() {
    // full equality of both items
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (id) {
        10 -> {
             (oldItem as EnumMapItem).equals((newItem as EnumMapItem))
        }
        12 -> {
             (oldItem as DocumentItem).equals((newItem as DocumentItem))
        }
        else -> (oldItem as ListItem).equals((newItem as ListItem))
    }

    // equality of the item identities only
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (id) {
        10 -> {
             ((oldItem as EnumMapItem).item.id == (newItem as EnumMapItem).item.id)
        }
        12 -> {
             // Inside with, the bare id is the old item's id, not this callback's id property.
             with((oldItem as DocumentItem).item) { id == (newItem as DocumentItem).item.id }
        }
        else -> ((oldItem as ListItem).getKey() == (newItem as ListItem).getKey())
    }
}

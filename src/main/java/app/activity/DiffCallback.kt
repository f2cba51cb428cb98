/*
 * Lets list diffing tell moved rows from edited ones: identity is the id, and content is equals().
 */
package app.activity

import androidx.recyclerview.widget.DiffUtil
import app.data.Attachment2

/** Compares the attachments of [AttachmentAdapter] (kind 0, the one the files use): the same file by id, unchanged by equality. */
class DiffCallback(val kind: Int) : DiffUtil.ItemCallback<Attachment2>() {
    override fun areItemsTheSame(oldItem: Attachment2, newItem: Attachment2): Boolean = oldItem.id == newItem.id

    /**
     * Any difference that equals() sees makes the row bind again.
     */
    override fun areContentsTheSame(oldItem: Attachment2, newItem: Attachment2): Boolean = oldItem == newItem
}

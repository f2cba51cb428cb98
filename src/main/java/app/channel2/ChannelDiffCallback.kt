/*
 * A DiffUtil.Callback over two snapshots of the uploads: identity is the id, content is data-class
 * equality. An upload whose state changes, say to ERROR, keeps its id, so DiffUtil reports an
 * in-place change.
 */
package app.channel2

import androidx.recyclerview.widget.DiffUtil
import app.data.FileUpload

/** Compares the pending uploads shown before and after a change: the same upload keeps its id. */
class ChannelDiffCallback(
    private val oldList: List<FileUpload>,
    private val newList: List<FileUpload>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}

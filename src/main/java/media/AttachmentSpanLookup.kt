/*
 * Tells the attachment grid how many columns each item spans.
 */
package media

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity

/** Images take one cell of the attachment grid; any other file takes a whole row. */
class AttachmentSpanLookup(private val activity: ChannelAttachmentsActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val list = activity.findViewById<RecyclerView>(R.id.attachments_list)
        // Until the list and its adapter exist, every item takes one cell.
        val adapter = list?.adapter as? ChannelAttachmentAdapter ?: return 1
        val spanCount = (list.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // With 3 columns, for example, an image spans 1 column and any other file spans 3.
        return if (adapter.isImage(position)) 1 else spanCount
    }
}

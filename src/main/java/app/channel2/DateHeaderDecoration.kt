/*
 * Decides, for each message row, whether a date header is drawn, by comparing the row's message
 * with its neighbour in layout direction. It binds the header text from the message creation time
 * through the RelativeDateFormatter. A single DateHeaderView is reused for every header.
 */
package app.channel2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format2.RelativeDateFormatter
import app.widget.DateHeaderView
import com.quaranix.messenger.android.io.persistence.MessageItem
import org.joda.time.DateTime

internal class DateHeaderDecoration(context: Context, private val adapter: ChannelMessagesAdapter,
                                    private val dayRenderer: RelativeDateFormatter) : StickyHeaderDecoration() {

    /**
     * One view serves all headers; bindHeader only changes its text before it is drawn.
     */
    val headerView: DateHeaderView = DateHeaderView(context)

    override fun isHeaderNeeded(child: View, parent: RecyclerView): Boolean {
        val position = StickyHeaderDecoration.getChildPosition(child)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val reversed = layoutManager.w0
        val lastPosition = if (parent.adapter != null && reversed) parent.adapter!!.c() - 1 else 0

        // Children with a negative adapter position get no header.
        if (position >= 0) {
            val currentItem = adapter.I.a()?.I?.get(position) as MessageItem?

            // The neighbour in layout direction is only looked up away from the boundary item
            val nextItem = if ((!reversed || position < lastPosition) && (reversed || position > lastPosition))
                adapter.I.a()?.I?.get(position + if (reversed) 1 else -1) as MessageItem?
            else null
            // A header is drawn when the message exists and either has no neighbour, or shares the
            // neighbour's syncingState and the check on the two creation times does not hold.
            if (currentItem != null) {
                if (nextItem != null) {
                    if ((currentItem.message.syncingState != nextItem.message.syncingState)
                        || kotlin.jvm.internal.v_2.t(DateTime(currentItem.message.created), DateTime(nextItem.message.created))) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    override fun bindHeader(child: View, parent: RecyclerView) {
        val layoutParams = child.layoutParams as RecyclerView.LayoutParams
        val headerPosition = layoutParams.e.c()

        // The cast is to a non-null MessageItem, so a missing item at this position throws.
        val item = adapter.I.a()?.I?.get(headerPosition) as MessageItem
        val time = DateTime(item.message.created)
        headerView.setText(dayRenderer.format(time))
    }

    override fun getHeaderView(): View {
        return headerView
    }
}

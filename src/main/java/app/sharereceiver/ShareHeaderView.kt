/*
 * Supplies a sticky header for the share list, inflated once into a container, and shows it only
 * while the view model reports loading and only for the child at adapter position 1.
 */
package app.sharereceiver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.channel2.StickyHeaderDecoration
import app.views.StickyHeaderContainer
import com.quaranix.messenger.android.R

class ShareHeaderView(context: Context, val viewModel: ShareReceiverViewModel): StickyHeaderDecoration() {
    val headerView = StickyHeaderContainer(context)

    init {
        // Passing true attaches the inflated layout to headerView, so getHeaderView() returns it
        // ready to draw.
        LayoutInflater.from(context).inflate(R.layout.share_header, headerView, true)
    }

    override fun getHeaderView(): View {
        return headerView
    }

    override fun isHeaderNeeded(child: View, parent: RecyclerView): Boolean {
        // A null isLoading value counts as not loading, so no header is drawn.
        val isLoading = (viewModel.isLoading.value == true)
        return isLoading && StickyHeaderDecoration.getChildPosition(child) == 1
    }
}

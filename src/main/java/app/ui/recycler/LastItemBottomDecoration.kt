/*
 * Adds bottom space under the adapter's last item only. All other items keep their existing
 * offsets. With no adapter the count is 0, which makes the last index -1.
 */
package app.ui.recycler

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LastItemBottomDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val totalItemCount = parent.adapter?.itemCount ?: 0

        if (position == totalItemCount - 1) {
            outRect.bottom = spacing
        }
    }
}

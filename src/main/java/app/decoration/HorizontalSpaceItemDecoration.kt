/*
 * Sets each item's left and right insets from its adapter position whenever RecyclerView lays the
 * list out.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a horizontal list: [start] pixels before the first item, [space] pixels
 * after each item, and after the last one too when [spaceAfterLast] is set.
 */
class HorizontalSpaceItemDecoration(
    private val start: Int,
    private val space: Int,
    private val spaceAfterLast: Boolean,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Detached or removed views report NO_POSITION and keep the zero insets RecyclerView set
        // before this call.
        if (position == RecyclerView.NO_POSITION) return
        // With 3 items and spaceAfterLast false: item 0 gets left start and right space, item 1
        // gets 0 and space, and item 2 gets 0 and 0.
        val last = position == state.itemCount - 1
        outRect.left = if (position == 0) start else 0
        outRect.right = if (!last || spaceAfterLast) space else 0
    }
}

package app.ui.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    /**
     * Every item gets the full spacing on all four sides, so gaps between neighbours are double
     * the given value.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val isFirstItem = position == 0
        // With no adapter this compares against -1, so no real item counts as last.
        val isLastItem = position == (parent.adapter?.itemCount ?: 0) - 1

        // Apply extra left padding for the first item
        outRect.left = if (isFirstItem && includeEdge) {
            // Outer edges get four times the spacing, e.g. 8px spacing gives a 32px leading edge.
            horizontalSpacing * 4
        } else {
            horizontalSpacing
        }

        // Apply extra right padding for the last item
        outRect.right = if (isLastItem && includeEdge) {
            horizontalSpacing * 4
        } else {
            horizontalSpacing
        }

        // Apply vertical spacing
        outRect.bottom = verticalSpacing
        outRect.top = verticalSpacing

    }

    companion object {
        /** A 1dp gap around each row of a vertical list, which reads as a divider between rows. */
        fun divider(context: Context) =
            GridSpacingDecoration(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), 0, false)
    }
}

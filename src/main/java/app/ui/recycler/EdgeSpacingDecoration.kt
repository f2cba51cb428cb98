/*
 * Adds spacing only at the two ends of a linear list. The first item always gets leading space,
 * and the last item gets trailing space only when includeEdge is set. Items in between get no
 * offset.
 */
package app.ui.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(
    private val spacing: Int,
    private val includeEdge: Boolean = false,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        // Any orientation other than VERTICAL takes the horizontal branch and sets left and right
        // instead of top and bottom.
        when (orientation) {
            RecyclerView.VERTICAL -> {
                // With else-if, a one-item list gets only the leading space, because position 0
                // never reaches the last-item check.
                if (position == 0) {
                    outRect.top = spacing
                } else if (position == (parent.adapter?.itemCount
                        ?: 0) - 1 && includeEdge
                ) {
                    outRect.bottom = spacing
                }
            }

            else -> {
                if (position == 0) {
                    outRect.left = spacing
                } else if (position == (parent.adapter?.itemCount
                        ?: 0) - 1 && includeEdge
                ) {
                    outRect.right = spacing
                }
            }
        }
    }

    /**
     * The pixel size truncates 8 × density, so a density of 2.625 gives 21 px.
     */
    companion object {
        /** Leading and trailing space of a vertical list: 8dp above the first row and below the last. */
        fun topButtomSpacing(context: Context) =
            EdgeSpacingDecoration((8 * context.resources.displayMetrics.density).toInt(), includeEdge = true)
    }
}

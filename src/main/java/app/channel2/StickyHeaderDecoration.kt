/*
 * Item decoration that reserves space above chosen rows and paints a header view there. The offset
 * pass and the draw pass both go through one helper that binds, measures and lays out the single
 * view from getHeaderView, so that view is rebound for each row in turn. Subclasses choose the
 * rows and fill the header; the outer clamp in the draw pass keeps a header visible while its row
 * slides past the top.
 */
package app.channel2

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [getHeaderView] above each row for which [isHeaderNeeded] holds, and makes room for it
 * there; the header of the top row stays at the top of the list while that row scrolls away.
 */
abstract class StickyHeaderDecoration : RecyclerView.ItemDecoration() {
    abstract fun getHeaderView(): View

    abstract fun isHeaderNeeded(child: View, parent: RecyclerView): Boolean

    /** Fills the header for [child] before it is measured and drawn. */
    open fun bindHeader(child: View, parent: RecyclerView) = Unit

    private fun measuredHeader(child: View, parent: RecyclerView): View {
        bindHeader(child, parent)
        val header = getHeaderView()
        // The width is the list's width inside its padding, made exact. The height is unspecified,
        // so the header takes its natural height.
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        return header
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Rows are skipped before the list has a width, because the header would be measured at
        // zero or negative width.
        if (parent.width > 0 && isHeaderNeeded(view, parent)) {
            outRect.top = measuredHeader(view, parent).measuredHeight
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!isHeaderNeeded(child, parent)) continue
            val header = measuredHeader(child, parent)
            // The clamp at 0 pins the header of a row that is partly scrolled off. For example, a
            // row top of 10 with a 40 px header draws at 0, not at -30.
            val top = maxOf(0, child.top - header.measuredHeight)
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
    }

    companion object {
        /** The adapter position of [child], or RecyclerView.NO_POSITION while it is not bound. */
        @JvmStatic
        fun getChildPosition(child: View): Int =
            (child.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition ?: RecyclerView.NO_POSITION
    }
}

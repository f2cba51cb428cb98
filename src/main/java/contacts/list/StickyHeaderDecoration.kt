/*
 * Runs after the list's rows are drawn. It takes the first child on screen, asks the adapter for
 * the contact at that child's position, and paints a 28 dp band with the upper-cased first letter
 * of the contact's name across the list's top edge. Nothing is drawn for an empty list or for a
 * contact without a name.
 */
package contacts.list

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the first letter of the topmost visible contact's name over the top of the list, so the
 * alphabetical section stays in sight while scrolling.
 */
class StickyHeaderDecoration(private val adapter: ContactsAdapterBase) : RecyclerView.ItemDecoration() {
    /**
     * A mostly opaque light grey, so rows scrolling under the band stay faintly visible.
     */
    private val background = Paint().apply { color = Color.argb(230, 242, 242, 242) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The child at index 0 is the topmost laid-out row; null means the list shows no rows.
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        val letter = adapter.contactAt(position)?.displayName?.firstOrNull()?.uppercaseChar() ?: return
        val density = parent.resources.displayMetrics.density
        // Sizes are in dp, scaled by density: at density 3 the band is 84 px tall and the baseline
        // sits at 84 - 27 = 57 px.
        val height = 28 * density
        text.textSize = 14 * density
        canvas.drawRect(0f, 0f, parent.width.toFloat(), height, background)
        canvas.drawText(letter.toString(), 16 * density, height - 9 * density, text)
    }
}

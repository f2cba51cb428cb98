/*
 * Gives each chat row equal space above and below.
 */
package app.channel2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the chat's messages apart. */
class MessageItemDecoration(activity: AbstractChatActivity) : RecyclerView.ItemDecoration() {
    private val space = (4 * activity.resources.displayMetrics.density).toInt()

    /**
     * 4dp on each side, so neighbours sit 8dp apart; at density 3.0, space is 12px, a 24px gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = space
        outRect.bottom = space
    }
}

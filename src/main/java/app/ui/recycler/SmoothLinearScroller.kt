/*
 * Smoothly scrolls a list whose direction comes from the given layout manager. When that manager
 * lays out in reverse and the target lies further down, it shifts where the item must land. Scroll
 * durations come from scaleFactor, which is fixed at construction, and every duration is kept at 1
 * ms or more.
 */
package app.ui.recycler

import android.content.Context
import android.graphics.PointF
import android.util.TypedValue

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

import kotlin.math.abs
import kotlin.math.max

class SmoothLinearScroller(
    private val layoutManager: SmootherScrollingLinearLayoutManager,
    context: Context, private val MILLISECONDS_PER_INCH: Int, private val desiredDuration: Int
) : LinearSmoothScroller(context) {

    /**
     * Below 10000 the value is MILLISECONDS_PER_INCH times the base per-pixel speed, truncated.
     * From 10000 up it is desiredDuration. Either way it is at least 1.
     */
    private val scaleFactor: Int = if (MILLISECONDS_PER_INCH < 10000) {
        // Scale the user-provided velocity
        val baseMillisecondsPerPixel = calculateSpeedPerPixel(context.resources.displayMetrics)
        max(1, abs(MILLISECONDS_PER_INCH * baseMillisecondsPerPixel).toInt())
    } else {
        // Use desiredDuration, but never less than 1
        max(1, desiredDuration)
    }

    /**
     * In the reverse case both view edges move by the screen height less 180dp before the base fit
     * runs; for example 2000 px − 540 px at density 3 gives 1460.
     */
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Adjust for reverse layout if necessary
        val adjustment = if (layoutManager.reverseLayoutEnabled && mTargetVector != null && mTargetVector.y != 0f && mTargetVector.y > 0f) {
            layoutManager.screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, layoutManager.displayMetrics).toInt()
        } else {
            0
        }
        return super.calculateDtToFit(viewStart + adjustment, viewEnd + adjustment, boxStart, boxEnd, snapPreference)
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // The time is |scaleFactor × dx / MILLISECONDS_PER_INCH|. With 10000 and desiredDuration
        // 300, scrolling dx = 1000 takes 30 ms.
        val proportion = dx.toFloat() / MILLISECONDS_PER_INCH.toFloat()
        val calculatedTime = abs(scaleFactor * proportion).toInt()
        return max(1, calculatedTime) // Ensure the duration is at least 1 ms
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        return layoutManager.computeScrollVectorForPosition(targetPosition)
    }

    override fun onSeekTargetStep(dx: Int, dy: Int, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        // A negative duration becomes its absolute value, at least 1, so -120 becomes 120 before
        // the base step runs.
        if (action.duration < 0) {
            action.duration = max(1, abs(action.duration))
        }
        super.onSeekTargetStep(dx, dy, state, action)
    }

    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        if (action.duration < 0) {
            action.duration = max(1, abs(action.duration))
        }
        super.updateActionForInterimTarget(action)
    }
}

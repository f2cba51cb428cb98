/*
 * Replaces LinearLayoutManager's smooth scroll with one whose pixel distance and duration are
 * computed here and handed to SmoothLinearScroller. smoothScrollToPosition estimates the distance
 * from the first visible child's height and position. A target more than 50 items away is handled
 * in two steps: the list first jumps to within 5 items of it, then smooth-scrolls the rest after a
 * 50 ms delay at half the duration.
 */
package com.quaranix.messenger.android.ui.recyclerview

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import app.ui.recycler.SmoothLinearScroller

class SmootherScrollingLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    val reverseLayoutEnabled: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private var scrollDuration = 300

    val displayMetrics = DisplayMetrics()

    val screenHeight: Int

    init {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // With no children there is nothing to measure from, so no scroll happens.
        val view = recyclerView.getChildAt(0) ?: return
        val height = view.height
        var currentPosition = recyclerView.getChildLayoutPosition(view)
        val distance = abs(currentPosition - position)
        // This is 1 when the target lies before the current item, so the jump lands 5 items past
        // the target and the final scroll runs backward; for example, from 100 to 10 the distance
        // is 90 and the jump goes to 15.
        val direction = if (currentPosition - position > 0) 1 else -1
        // far targets: jump close to the target first, then scroll the rest smoothly
        if (distance > 50) {
            currentPosition = direction * 5 + position
            // Each far jump uses half the shared duration for its smooth scroll, so long scrolls
            // finish faster.
            scrollToPosition(currentPosition)
            recyclerView.postDelayed({
                // scrollDuration is read when SmoothLinearScroller is built, so halving it around
                // this call gives only this scroll 150 ms out of the default 300, and the old
                // value is restored afterward.
                val baseDuration = scrollDuration
                scrollDuration = baseDuration / 2
                smoothScrollToTarget(currentPosition, position, height, view, recyclerView)
                scrollDuration = baseDuration
            }, 50L)
            return
        }
        smoothScrollToTarget(currentPosition, position, height, view, recyclerView)
    }

    fun smoothScrollToTarget(currentPosition: Int, position: Int, itemHeight: Int, view: View, recyclerView: RecyclerView) {
        val distance = abs((currentPosition - position) * itemHeight)
        // This assumes every item has the first child's height; for example, 5 items of 120 px
        // give 600 px. When the target is already the first child, the child's y offset is
        // scrolled instead.
        val scrollDistance = if (distance == 0) abs(view.y).toInt() else distance
        val temp = SmoothLinearScroller(this, recyclerView.context, scrollDistance, scrollDuration).apply {
            this.targetPosition = position
        }
        startSmoothScroll(temp)
    }
}

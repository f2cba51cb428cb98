/*
 * A view Animation that blends layout width and height linearly. It reassigns layoutParams on
 * every frame, so the view is measured and laid out again each time.
 */
package ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Resizes a view from its start to its end width and height by setting its layout params.
 */
class SizeAnimation(
    private val view: View,
    private val startHeight: Int,
    private val endHeight: Int,
    private val startWidth: Int,
    private val endWidth: Int,
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        val params = view.layoutParams
        // The linear blend is truncated to Int: from 100 to 300 at time 0.5 gives 200, and at
        // 0.333 gives 166.
        params.height = startHeight + ((endHeight - startHeight) * interpolatedTime).toInt()
        params.width = startWidth + ((endWidth - startWidth) * interpolatedTime).toInt()
        view.layoutParams = params
    }

    /**
     * Tells the framework the view's bounds change while the animation runs.
     */
    override fun willChangeBounds(): Boolean = true
}

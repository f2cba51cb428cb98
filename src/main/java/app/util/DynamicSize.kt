package app.util

import android.view.View

/** [dp] density-independent pixels in pixels of this view's screen. */
fun View.getDynamicSize(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

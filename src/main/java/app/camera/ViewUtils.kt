package app.camera

import android.content.Context
import kotlin.math.roundToInt

/**
 * Small view helpers shared by the screens.
 */
object ViewUtils {
    /** Density-independent pixels to pixels on the given context's display. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}

package app.camera

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Small view helpers shared by the screens.
 */
object ViewUtils {
    /** Density-independent pixels to pixels on the given context's display. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** Shows the drawable at the start of the text, as a square of the given dimension. */
    @JvmStatic
    fun setDrawableStart(view: TextView, @DrawableRes drawableRes: Int, @DimenRes sizeRes: Int) {
        val size = view.resources.getDimensionPixelSize(sizeRes)
        val drawable = view.context.getDrawable(drawableRes)?.apply { setBounds(0, 0, size, size) }
        view.setCompoundDrawablesRelative(drawable, null, null, null)
    }

    /** Shows [target], which pops into view with the animation [animRes]; [container] is the screen it belongs to. */
    @JvmStatic
    fun animatePopOut(container: View, @AnimRes animRes: Int, target: View) {
        target.visibility = View.VISIBLE
        target.startAnimation(AnimationUtils.loadAnimation(container.context, animRes))
    }

    /** A string map (a contact's custom properties) as the JSON text a database column holds. */
    @JvmStatic
    fun mapToString(map: Map<String, String>?): String? =
        map?.let { kotlinx.serialization.json.Json.encodeToString(stringMap, it) }

    /** The string map of a database column's JSON text; NULL reads as no map. */
    @JvmStatic
    fun toMap(value: String?): Map<String, String>? =
        value?.let { kotlinx.serialization.json.Json.decodeFromString(stringMap, it) }

    private val stringMap = MapSerializer(String.serializer(), String.serializer())
}

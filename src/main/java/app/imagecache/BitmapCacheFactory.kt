/*
 * Sizes images as a square whose side is the display's longer side in pixels; two factories are
 * equal when they hold equal contexts.
 */
package app.imagecache

import android.content.Context
import coil.size.Dimension.Pixels
import kotlin.math.max

class BitmapCacheFactory(
    val context: Context,
) : CacheFactory {
    override suspend fun create(): ImageSize {
        context.resources.displayMetrics.run {
            // A 1080x2400 display gives 2400 pixels for both width and height.
            val max = max(widthPixels, heightPixels)
            // the larger screen side bounds both dimensions
            val dimension = Pixels(max)
            return ImageSize(dimension, dimension)
        }
    }

    override fun equals(other: Any?): Boolean = when(other) {
        is BitmapCacheFactory -> other.context == context
        else -> false
    }
    override fun hashCode(): Int = context.hashCode()
}

/*
 * Wraps Glide so that screens load any source with one call.
 */
package app.images

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The app's image loader (avatars, pictures, local files) that the screens share. */
class ImageLoader(private val context: Context) {
    /** Shows the image at [source] (a web URL or a local file path) in [view]. */
    fun loadInto(source: String, view: ImageView) {
        Glide.with(context).load(if (source.startsWith("/")) "file://$source" else source).into(view)
    }
}

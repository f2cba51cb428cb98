/*
 * Switches between an image view and an initials text view according to how a Glide drawable load
 * ends: success shows the image and hides the text, and failure hides the image and shows the
 * given text.
 */
package app.images

import com.bumptech.glide.request.RequestListener

import com.bumptech.glide.request.target.Target

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.GlideException

class InitialsFallbackListener(
    private val imageView: ImageView,
    private val textView: TextView?,
    private val placeholderText: String?
) : RequestListener<Drawable> {

    /**
     * Returning false lets Glide set the drawable on the target as usual.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean): Boolean {
        imageView.visibility = View.VISIBLE
        textView?.visibility = View.INVISIBLE
        return false
    }

    /**
     * Returning true keeps Glide from putting an error drawable on the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        imageView.visibility = View.INVISIBLE
        textView?.apply {
            visibility = View.VISIBLE
            text = placeholderText
        }
        return true
    }
}

package app.images

import Z5.f_2

import a6.c_2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.GlideException

/**
 * Swaps between the image and the initials text depending on how the load ends. The text view is
 * optional, so only the image view changes when it is null.
 */
class InitialsFallbackListener(
    private val imageView: ImageView,
    private val textView: TextView?,
    private val placeholderText: String?
) : f_2<Drawable> {

    override fun b(resource: Drawable, model: Any, target: c_2<Drawable>, dataSource: H5.a) {
        imageView.visibility = View.VISIBLE
        textView?.visibility = View.INVISIBLE
    }

    /**
     * On failure the initials take the image's place. INVISIBLE keeps the image's layout space, so
     * the row does not shift.
     */
    override fun g(e: GlideException?, target: c_2<Drawable>): Boolean {
        imageView.visibility = View.INVISIBLE
        textView?.apply {
            visibility = View.VISIBLE
            text = placeholderText
        }
        return true
    }
}

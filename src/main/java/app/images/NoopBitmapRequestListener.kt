/*
 * Changes nothing on success; by returning true on failure it stops Glide from passing the error
 * to the target, so no error drawable is shown.
 */
package app.images

import com.bumptech.glide.request.RequestListener

import com.bumptech.glide.request.target.Target

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.GlideException

class NoopBitmapRequestListener : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        return true
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean) = false
}

package app.images

import Z5.f_2

import a6.c_2

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.GlideException

/**
 * Every failure gets the same result, with no logging or fallback, and a successful load does
 * nothing.
 */
class NoopBitmapRequestListener : f_2<Bitmap> {
    override fun g(e: GlideException?, target: c_2<Bitmap>): Boolean {
        return true
    }

    override fun b(resource: Bitmap, model: Any, target: c_2<Bitmap>, dataSource: H5.a) { }
}

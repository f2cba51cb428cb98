/*
 * Two callbacks in decode order: the bounds first, then the finished bitmap with its pool, either
 * of which may be null.
 */
package decode

import android.graphics.Bitmap
import bitmap.BitmapPool

/** Told of a bitmap decode's steps: the bounds read, the decode done. */
interface DecodeCallbacks {
    fun onObtainBounds()
    fun onDecodeComplete(pool: BitmapPool?, bitmap: Bitmap?)
}

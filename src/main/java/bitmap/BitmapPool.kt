/*
 * Contract for reusing bitmaps by size and config, and for freeing pooled ones through clearMemory
 * or trimMemory.
 */
package bitmap

import android.graphics.Bitmap

/** A pool of bitmaps to reuse: get one of a size, put one back, trim the pool. */
interface BitmapPool {
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun put(bitmap: Bitmap)
    fun clearMemory()
    fun trimMemory(level: Int)
}

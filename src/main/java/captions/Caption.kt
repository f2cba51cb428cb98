/*
 * Contract for a caption cue that can be written to a Bundle, with an image's bitmap stored as PNG
 * bytes under BITMAP_BYTES_KEY.
 */
package captions

import android.graphics.Bitmap
import android.os.Bundle

/** A caption cue: its fields as a Bundle, and the bitmap of an image caption. */
interface Caption {
    val bitmap: Bitmap?

    fun toBundle(): Bundle

    companion object {
        /** The key the bitmap's PNG bytes are stored under in the caption's bundle. */
        const val BITMAP_BYTES_KEY = "bitmapBytes"
    }
}

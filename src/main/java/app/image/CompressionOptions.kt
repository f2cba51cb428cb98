package app.image

import android.graphics.Bitmap

/**
 * How ImageCompressor writes an image: the size it is scaled down to, the format and quality it
 * is encoded with, and the directory the result goes to.
 */
class CompressionOptions(
    val directory: String,
    val width: Int = 612,
    val height: Int = 816,
    val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    val quality: Int = 80,
)

/*
 * Decodes an image file at reduced resolution and turns it upright according to its EXIF
 * orientation. A bounds-only pass reads the size, a power-of-two sample size is chosen from it,
 * the pixels are decoded, and a Matrix rotates them into a new Bitmap.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.IOException

/**
 * ExifInterface throws the declared IOException when it cannot read the file.
 */
@Throws(IOException::class)
fun decodeScaledOrientedBitmap(imageFile: File, destinationWidth: Int, destinationHeight: Int): Bitmap {
    val options = BitmapFactory.Options()
    // This first pass only reads the dimensions into options; no pixels are allocated.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imageFile.absolutePath, options)
    // The scale starts at 1, which decodes at full size; doubling keeps it a power of two, the
    // only values BitmapFactory applies exactly.
    var scale = 1
    val srcHeight = options.outHeight
    val srcWidth = options.outWidth

    // Worked example: a 4000x3000 source with a 1000x750 target gives halves of 2000 and 1500.
    // Scale doubles to 2 and then to 4, and stops because 375 < 750, so the image decodes at
    // 1000x750. A source already within the target keeps scale 1 and is never enlarged.
    if (srcHeight > destinationHeight || srcWidth > destinationWidth) {
        // Halving first means each loop test checks the size that the next doubling would give, so
        // the decoded image never drops below the target in either dimension.
        val halveHeight = srcHeight / 2
        val halveWidth = srcWidth / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the parameters
        while (halveHeight / scale >= destinationHeight && halveWidth / scale >= destinationWidth) {
            scale *= 2
        }
    }

    // Decode the full bitmap (not just bounds) using "inSampleSize"
    options.inSampleSize = scale
    // This must be reset; otherwise the second decode would again fill in only the bounds and
    // return no bitmap.
    options.inJustDecodeBounds = false
    val decodedImage = BitmapFactory.decodeFile(imageFile.absolutePath, options)

    // Check image orientation
    val exifInterface = ExifInterface(imageFile.absolutePath)

    // A missing tag reads as 0. EXIF values 6, 3 and 8 mean the stored image must be turned 90,
    // 180 and 270 degrees clockwise. Every other value, including the mirrored ones, leaves the
    // matrix unrotated.
    val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

    val matrix = Matrix()

    // createBitmap with a matrix sizes the result to the rotated bounds, so a 90-degree turn of a
    // 1000x750 image yields 750x1000.
    when (orientation) {
        6 -> matrix.postRotate(90f)
        3 -> matrix.postRotate(180f)
        8 -> matrix.postRotate(270f)
    }

    // Create the rotated Bitmap out of the decoded image
    return Bitmap.createBitmap(decodedImage, 0, 0, decodedImage.width, decodedImage.height, matrix, true)
}

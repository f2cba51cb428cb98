/*
 * Decodes the source through decodeScaledOrientedBitmap at the configured width and height,
 * compresses it in the configured format and quality into the configured directory under the
 * source's file name, and returns the written file.
 */
package app.camera

import app.image.CompressionOptions
import app.util2.decodeScaledOrientedBitmap
import java.io.File
import java.io.FileOutputStream

class ImageCompressor(
    val compressor: CompressionOptions,
) {
    fun compress2(file: File): File {
        val filename = file.name
        val compressor = compressor

        val reqWidth = compressor.width
        val reqHeight = compressor.height
        val compressFormat = compressor.format
        val quality = compressor.quality
        val destinationDirectoryPath = "${compressor.directory}${File.separator}$filename"

        // Parents are made first since FileOutputStream cannot create a file in a missing
        // directory.
        File(destinationDirectoryPath).parentFile?.let { parentFile ->
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
        }

        FileOutputStream(destinationDirectoryPath).use { out ->
            decodeScaledOrientedBitmap(file, reqWidth, reqHeight)
                .compress(compressFormat, quality, out)
        }

        return File(destinationDirectoryPath)
    }
}

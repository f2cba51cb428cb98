/*
 * Pairs a width and a height as coil Dimension values; DEFAULT leaves both Undefined, and toString
 * prints as Size.
 */
package app.imagecache

import coil.size.Dimension

data class ImageSize(
    val width: Dimension,
    val height: Dimension,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val DEFAULT = ImageSize(
            Dimension.Undefined,
            Dimension.Undefined
        )
    }
}

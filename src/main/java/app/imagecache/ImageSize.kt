package app.imagecache

import coil.size.Dimension as ImageCache

data class ImageSize(
    val width: ImageCache,
    val height: ImageCache,
) {
    /**
     * Prints as "Size(...)" rather than the data class name.
     */
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        /**
         * Both sides undefined; used where no concrete size is known.
         */
        val DEFAULT = ImageSize(
            ImageCache.Undefined,
            ImageCache.Undefined
        )
    }
}

/*
 * Gets the image count and list from a media grid.
 */
package gallery

/** Told when an image of a media grid is tapped: its index (the first commit names it columnCount) and the images. */
interface PhotoDetailListener {
    /**
     * The list is untyped, so implementers cast its elements themselves.
     */
    fun onItemsUpdated(columnCount: Int, list: List<*>)
}

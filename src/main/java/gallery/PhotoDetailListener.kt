package gallery

/** Told when an item of a media grid is tapped: the grid's column count and the items it shows. */
interface PhotoDetailListener {
    fun onItemsUpdated(columnCount: Int, list: List<*>)
}

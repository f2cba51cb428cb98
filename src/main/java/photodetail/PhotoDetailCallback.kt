/*
 * Single-method callback, callable as a function, for a tapped picture.
 */
package photodetail

/** Told when a picture of a list is tapped: its [position] among [images], to show them full screen. */
fun interface PhotoDetailCallback {
    operator fun invoke(position: Int, images: List<*>)
}

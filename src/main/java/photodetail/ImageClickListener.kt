/*
 * Callback for a tap on the photo shown in detail.
 */
package photodetail

/** Told when the user taps the shown photo. */
interface ImageClickListener {
    fun onImageClick()
}

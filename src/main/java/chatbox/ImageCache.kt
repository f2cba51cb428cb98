/*
 * Single-method picker callback, so a lambda can be passed in.
 */
package chatbox

/** Picks pictures for the chat box; a screen hands one in where it offers its own picker. */
fun interface ImageCache {
    fun pickImages()
}

/*
 * A single callback fired when a picker or sheet closes.
 */
package callbacks

/** Told when the screen's picker or sheet is closed. */
interface EasyCallback {
    fun onHide()
}

/*
 * A single-method callback, so a screen or adapter can pass sender taps outward.
 */
package app.reactions2

import app.data.BlogInfo

/** Takes the taps on the sender (author) of an item shown in a list or details screen. */
interface BookmarkListener {
    fun onSenderSelected(sender: BlogInfo)
}

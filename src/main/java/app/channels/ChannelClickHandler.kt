/*
 * A functional interface, so a lambda taking a Channel can serve as the handler.
 */
package app.channels

import app.data.Channel

/** Told when the user taps a row of a chat list. */
fun interface ChannelClickHandler {
    fun onChannelClick(channel: Channel)
}

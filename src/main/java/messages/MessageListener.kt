/*
 * Callback that receives one text message, which may be null.
 */
package messages

/** Takes a text message. */
interface MessageListener {
    fun onMessage(s: String?)
}

/*
 * A shared mutable holder; null means no channel is open.
 */
package app.camera

/** The channel the user has open, so that its new messages raise no notification. */
class ActiveChannel {
    var channelId: String? = null
}

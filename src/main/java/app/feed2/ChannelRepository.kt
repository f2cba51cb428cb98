/*
 * A single-method contract, so any list screen can implement it.
 */
package app.feed2

/** A list screen that can scroll back to its first row. */
interface ChannelRepository {
    fun scrollToTop()
}

/*
 * Keeps one app-wide record of the open channel's id, null when none is open.
 */
package app.data

/** Which chat channel is open on screen, if any; one store for the whole app. */
class ChannelStore {
    /**
     * Volatile, so a value set on one thread is seen by reads on another.
     */
    @Volatile
    var channel: String? = null

    companion object {
        private val instance = ChannelStore()

        @JvmStatic
        fun get(): ChannelStore = instance
    }
}

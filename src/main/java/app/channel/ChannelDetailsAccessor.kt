/*
 * Wraps one of three no-argument calls on the given activity as a function value, with kind
 * choosing which call runs.
 */
package app.channel

import com.quaranix.messenger.android.feature.channel.details.single.ChannelSingleDetailsActivity

class ChannelDetailsAccessor(private val activity: ChannelSingleDetailsActivity, private val kind: Int): () -> Any {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> activity.z()
            1 -> activity.i()
            else -> activity.A()
        }
    }
}

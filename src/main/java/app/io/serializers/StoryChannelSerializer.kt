/*
 * Forwards every call to StoryChannel.serializer() and adds nothing of its own.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StoryChannel
import kotlinx.serialization.KSerializer

/** Serializer of StoryChannel, as the plugin makes it; the accessors name it by this class. */
class StoryChannelSerializer : KSerializer<StoryChannel> by StoryChannel.serializer() {
    /**
     * A static field for Java callers.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StoryChannelSerializer()
    }
}

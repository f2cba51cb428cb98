/*
 * Delegates all encoding and decoding to StoryChannelConfig.serializer(), so its output matches
 * that serializer exactly.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StoryChannelConfig
import kotlinx.serialization.KSerializer

/** Serializer of StoryChannelConfig, as the plugin makes it; the accessors name it by this class. */
class StoryChannelConfigSerializer : KSerializer<StoryChannelConfig> by StoryChannelConfig.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StoryChannelConfigSerializer()
    }
}

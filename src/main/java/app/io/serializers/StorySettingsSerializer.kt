/*
 * All descriptor, encode and decode calls go unchanged to StorySettings.serializer().
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StorySettings
import kotlinx.serialization.KSerializer

/** Serializer of StorySettings, as the plugin makes it; the accessors name it by this class. */
class StorySettingsSerializer : KSerializer<StorySettings> by StorySettings.serializer() {
    /**
     * A single shared instance that Java reads as a static field.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StorySettingsSerializer()
    }
}

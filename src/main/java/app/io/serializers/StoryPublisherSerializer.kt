/*
 * The wire form is that of StoryPublisher.serializer(), since every member is delegated to it.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StoryPublisher
import kotlinx.serialization.KSerializer

/** Serializer of StoryPublisher, as the plugin makes it; the accessors name it by this class. */
class StoryPublisherSerializer : KSerializer<StoryPublisher> by StoryPublisher.serializer() {
    /**
     * Created once and shared; Java sees it as a static field.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StoryPublisherSerializer()
    }
}

/*
 * Wraps the plugin serializer of StoryTargetItemResponse in a class that can be instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of StoryTargetItemResponse, as the plugin makes it; the accessors name it by this class. */
class StoryTargetItemResponseSerializer : KSerializer<StoryTargetItemResponse> by StoryTargetItemResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StoryTargetItemResponseSerializer()
    }
}

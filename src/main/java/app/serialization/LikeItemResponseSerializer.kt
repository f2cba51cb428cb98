/*
 * Delegates every KSerializer call of this class to LikeItemResponse.serializer(), so it adds no
 * format logic of its own.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.LikeItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of LikeItemResponse, as the plugin makes it; the accessors name it by this class. */
class LikeItemResponseSerializer : KSerializer<LikeItemResponse> by LikeItemResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = LikeItemResponseSerializer()
    }
}

/*
 * Pure delegation to ShareItemRequest.serializer(); the descriptor, encoding and decoding are all
 * that serializer's.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.ShareItemRequest
import kotlinx.serialization.KSerializer

/** Serializer of ShareItemRequest, as the plugin makes it; the accessors name it by this class. */
class ShareItemRequestSerializer : KSerializer<ShareItemRequest> by ShareItemRequest.serializer() {
    /**
     * Reached from Java as a static field.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ShareItemRequestSerializer()
    }
}

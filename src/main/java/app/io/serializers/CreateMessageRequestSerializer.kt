/*
 * Forwards every KSerializer member to CreateMessageRequest.serializer(), giving that serializer a
 * named class.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.CreateMessageRequest
import kotlinx.serialization.KSerializer

/** Serializer of CreateMessageRequest, as the plugin makes it; the accessors name it by this class. */
class CreateMessageRequestSerializer : KSerializer<CreateMessageRequest> by CreateMessageRequest.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = CreateMessageRequestSerializer()
    }
}

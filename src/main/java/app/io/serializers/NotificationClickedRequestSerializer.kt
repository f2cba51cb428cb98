/*
 * Delegates every call to NotificationClickedRequest.serializer(), so the descriptor and wire form
 * are exactly that class's.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.NotificationClickedRequest
import kotlinx.serialization.KSerializer

/** Serializer of NotificationClickedRequest, as the plugin makes it; the accessors name it by this class. */
class NotificationClickedRequestSerializer : KSerializer<NotificationClickedRequest> by NotificationClickedRequest.serializer() {
    /**
     * Exposed as a static field for Java callers.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = NotificationClickedRequestSerializer()
    }
}

/*
 * Adds no behaviour: each call goes to ReportItemRequest.serializer(), so the wire form follows
 * that class's fields.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.ReportItemRequest
import kotlinx.serialization.KSerializer

/** Serializer of ReportItemRequest, as the plugin makes it; the accessors name it by this class. */
class ReportItemRequestSerializer : KSerializer<ReportItemRequest> by ReportItemRequest.serializer() {
    /**
     * A static field for Java callers.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ReportItemRequestSerializer()
    }
}

/*
 * Supplies the shared AttachmentResponseSerializer instance as the serializer for
 * AttachmentResponse values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class AttachmentResponse2Companion {
    public final KSerializer<AttachmentResponse> serializer() {
        return AttachmentResponseSerializer.INSTANCE;
    }
}

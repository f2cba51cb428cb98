/*
 * Returns the static AttachmentRequestSerializer instance as the KSerializer for
 * AttachmentRequest.
 */
package app.io.serializers;

import kotlinx.serialization.KSerializer;

public final class AttachmentRequestSerializers {
    public final KSerializer<AttachmentRequest> serializer() {
        return AttachmentRequestSerializer.instance;
    }
}

/*
 * Supplies the shared AttachmentMetadataSerializer instance as the serializer for
 * AttachmentMetadata values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class AttachmentMetadataCompanion {
    public final KSerializer<AttachmentMetadata> serializer() {
        return AttachmentMetadataSerializer.INSTANCE;
    }
}

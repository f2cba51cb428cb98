/*
 * Hands out Attachment's serializer by delegating to Attachment.Companion.serializer().
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class AttachmentCompanion {
    public final KSerializer<Attachment> serializer() {
        return Attachment.Companion.serializer();
    }
}

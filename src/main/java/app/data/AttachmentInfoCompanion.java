/*
 * Supplies the kotlinx.serialization serializer for AttachmentInfo, always the shared
 * AttachmentInfoSerializer.INSTANCE singleton.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.AttachmentInfo;

import kotlinx.serialization.KSerializer;

public final class AttachmentInfoCompanion {
    public final KSerializer<AttachmentInfo> serializer() {
        return AttachmentInfoSerializer.INSTANCE;
    }
}

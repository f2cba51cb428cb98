/*
 * Returns whatever AttachmentStorage.cachedSerializer.getValue() yields, cast unchecked to a
 * KSerializer for the AttachmentStorage type.
 */
package app.model.response;

import com.quaranix.messenger.android.io.model.receive.AttachmentStorage;
import kotlinx.serialization.KSerializer;

public final class AttachmentStorage2Companion {
    public final KSerializer<AttachmentStorage> serializer() {
        return (KSerializer) AttachmentStorage.cachedSerializer.getValue();
    }
}

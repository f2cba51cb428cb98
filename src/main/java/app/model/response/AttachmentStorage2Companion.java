package app.model.response;

import kotlinx.serialization.KSerializer;

public final class AttachmentStorage2Companion {
    public final KSerializer<AttachmentStorage2> serializer() {
        // Reads AttachmentStorage2's lazily built serializer, created on first call.
        return (KSerializer) AttachmentStorage2.cachedSerializer.getValue();
    }
}

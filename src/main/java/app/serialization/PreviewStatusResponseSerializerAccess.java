/*
 * Returns PreviewStatusResponseSerializer.INSTANCE as the KSerializer for PreviewStatusResponse,
 * with no new object per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PreviewStatusResponse;

import kotlinx.serialization.KSerializer;

public final class PreviewStatusResponseSerializerAccess {
    public final KSerializer<PreviewStatusResponse> serializer() {
        return PreviewStatusResponseSerializer.INSTANCE;
    }
}

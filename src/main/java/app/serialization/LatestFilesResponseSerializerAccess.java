/*
 * Hands out LatestFilesResponseSerializer.INSTANCE as the KSerializer for LatestFilesResponse,
 * reading a static field on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestFilesResponse;

import kotlinx.serialization.KSerializer;

public final class LatestFilesResponseSerializerAccess {
    public final KSerializer<LatestFilesResponse> serializer() {
        return LatestFilesResponseSerializer.INSTANCE;
    }
}

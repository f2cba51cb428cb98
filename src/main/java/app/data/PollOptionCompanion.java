/*
 * Supplies the serializer for PreviewBlockResponse, returning the shared
 * PreviewBlockResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.PreviewBlockResponse;

import kotlinx.serialization.KSerializer;

public final class PollOptionCompanion {
    public final KSerializer<PreviewBlockResponse> serializer() {
        return PreviewBlockResponseSerializer.INSTANCE;
    }
}

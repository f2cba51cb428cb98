/*
 * Supplies the serializer for PreviewBlockDataResponse, returning the shared
 * PreviewBlockDataResponseSerializer.INSTANCE singleton each time it is called.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.PreviewBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class ProfileFieldCompanion {
    public final KSerializer<PreviewBlockDataResponse> serializer() {
        return PreviewBlockDataResponseSerializer.INSTANCE;
    }
}

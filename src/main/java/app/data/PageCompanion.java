/*
 * Supplies the serializer for UnKnownBlockDataResponse, returning the shared
 * UnknownBlockDataResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.UnKnownBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class PageCompanion {
    public final KSerializer<UnKnownBlockDataResponse> serializer() {
        return UnknownBlockDataResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the serializer for ListBlockDataResponse, returning the shared
 * ListBlockDataResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ListBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class FolderCompanion {
    public final KSerializer<ListBlockDataResponse> serializer() {
        return ListBlockDataResponseSerializer.INSTANCE;
    }
}

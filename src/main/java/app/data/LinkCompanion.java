/*
 * Supplies the serializer for ListBlockResponse, returning the shared
 * ListBlockResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ListBlockResponse;

import kotlinx.serialization.KSerializer;

public final class LinkCompanion {
    public final KSerializer<ListBlockResponse> serializer() {
        return ListBlockResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the LinkBlockResponse serializer by returning LinkBlockResponseSerializer's static
 * INSTANCE field, allocating nothing per call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.LinkBlockResponse;

import kotlinx.serialization.KSerializer;

public final class FieldHolderCompanion {
    public final KSerializer<LinkBlockResponse> serializer() {
        return LinkBlockResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the LinkBlockDataResponse serializer by returning LinkBlockDataResponseSerializer's
 * static INSTANCE field, so calls allocate nothing new.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.LinkBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class ContentBlockHolderCompanion {
    public final KSerializer<LinkBlockDataResponse> serializer() {
        return LinkBlockDataResponseSerializer.INSTANCE;
    }
}

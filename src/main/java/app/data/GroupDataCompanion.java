/*
 * Supplies the serializer for LinkMetaDataResponse, returning the shared
 * LinkMetaDataResponseSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.LinkMetaDataResponse;

import kotlinx.serialization.KSerializer;

public final class GroupDataCompanion {
    public final KSerializer<LinkMetaDataResponse> serializer() {
        return LinkMetaDataResponseSerializer.INSTANCE;
    }
}

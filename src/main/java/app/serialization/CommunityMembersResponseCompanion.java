/*
 * Returns the singleton CommunityMembersResponseSerializer, the kotlinx.serialization serializer
 * used for CommunityMembersResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CommunityMembersResponse;

import kotlinx.serialization.KSerializer;

public final class CommunityMembersResponseCompanion {
    public final KSerializer<CommunityMembersResponse> serializer() {
        return CommunityMembersResponseSerializer.INSTANCE;
    }
}

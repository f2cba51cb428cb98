/*
 * Companion accessor that returns the shared CommunityMembershipResponseSerializer instance for
 * encoding and decoding CommunityMembershipResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CommunityMembershipResponse;

import kotlinx.serialization.KSerializer;

public final class CommunityMembershipResponseCompanion {
    public final KSerializer<CommunityMembershipResponse> serializer() {
        return CommunityMembershipResponseSerializer.INSTANCE;
    }
}

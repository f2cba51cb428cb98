/*
 * Companion accessor giving out the shared CommunityItemResponseSerializer instance for
 * CommunityItemResponse encoding and decoding.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CommunityItemResponse;

import kotlinx.serialization.KSerializer;

public final class CommunityItemResponseCompanion {
    public final KSerializer<CommunityItemResponse> serializer() {
        return CommunityItemResponseSerializer.INSTANCE;
    }
}

/*
 * Companion accessor returning the one FeaturedPostResponseSerializer instance used to read and
 * write FeaturedPostResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FeaturedPostResponse;

import kotlinx.serialization.KSerializer;

public final class FeaturedPostResponseCompanion {
    public final KSerializer<FeaturedPostResponse> serializer() {
        return FeaturedPostResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the singleton FeaturesResponseSerializer as the kotlinx.serialization serializer for
 * FeaturesResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FeaturesResponse;

import kotlinx.serialization.KSerializer;

public final class FeaturesResponseCompanion {
    public final KSerializer<FeaturesResponse> serializer() {
        return FeaturesResponseSerializer.INSTANCE;
    }
}

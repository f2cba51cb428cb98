/*
 * Companion accessor that hands out the shared FeaturesResponseDataSerializer instance for
 * FeaturesResponseData values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FeaturesResponseData;

import kotlinx.serialization.KSerializer;

public final class FeaturesResponseDataCompanion {
    public final KSerializer<FeaturesResponseData> serializer() {
        return FeaturesResponseDataSerializer.INSTANCE;
    }
}

/*
 * Returns the singleton ManifestResponseSerializer as the kotlinx.serialization serializer for
 * ManifestResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ManifestResponse;

import kotlinx.serialization.KSerializer;

public final class ManifestResponseCompanion {
    public final KSerializer<ManifestResponse> serializer() {
        return ManifestResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the one InitPluginResponseSerializer instance as the kotlinx.serialization serializer
 * for InitPluginResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.InitPluginResponse;

import kotlinx.serialization.KSerializer;

public final class InitPluginResponseCompanion {
    public final KSerializer<InitPluginResponse> serializer() {
        return InitPluginResponseSerializer.INSTANCE;
    }
}

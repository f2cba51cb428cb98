/*
 * Companion accessor returning the singleton PluginResponseSerializer for PluginResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PluginResponse;

import kotlinx.serialization.KSerializer;

public final class PluginResponseCompanion {
    public final KSerializer<PluginResponse> serializer() {
        return PluginResponseSerializer.INSTANCE;
    }
}

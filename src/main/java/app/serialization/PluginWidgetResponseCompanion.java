/*
 * Returns the shared PluginWidgetResponseSerializer instance, the serializer used to encode and
 * decode PluginWidgetResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PluginWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class PluginWidgetResponseCompanion {
    public final KSerializer<PluginWidgetResponse> serializer() {
        return PluginWidgetResponseSerializer.INSTANCE;
    }
}

/*
 * Companion accessor that hands out the single PluginWidgetSettingsResponseSerializer instance for
 * PluginWidgetSettingsResponse objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PluginWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class PluginWidgetSettingsResponseCompanion {
    public final KSerializer<PluginWidgetSettingsResponse> serializer() {
        return PluginWidgetSettingsResponseSerializer.INSTANCE;
    }
}

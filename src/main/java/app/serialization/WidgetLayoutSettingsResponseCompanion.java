/*
 * Returns the singleton WidgetLayoutSettingsResponseSerializer, the kotlinx.serialization
 * serializer used for WidgetLayoutSettingsResponse objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetLayoutSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetLayoutSettingsResponseCompanion {
    public final KSerializer<WidgetLayoutSettingsResponse> serializer() {
        return WidgetLayoutSettingsResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for WidgetSettingsResponse by returning
 * WidgetSettingsResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetSettingsResponseCompanion {
    public final KSerializer<WidgetSettingsResponse> serializer() {
        return WidgetSettingsResponseSerializer.INSTANCE;
    }
}

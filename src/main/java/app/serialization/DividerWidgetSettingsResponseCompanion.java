/*
 * Supplies the KSerializer for DividerWidgetSettingsResponse by returning
 * DividerWidgetSettingsResponseSerializer.INSTANCE whenever serializer() is called.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.DividerWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class DividerWidgetSettingsResponseCompanion {
    public final KSerializer<DividerWidgetSettingsResponse> serializer() {
        return DividerWidgetSettingsResponseSerializer.INSTANCE;
    }
}

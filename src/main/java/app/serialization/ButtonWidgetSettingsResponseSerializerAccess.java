/*
 * Supplies the KSerializer for ButtonWidgetSettingsResponse by returning the static
 * ButtonWidgetSettingsResponseSerializer.INSTANCE field, without building a new serializer per
 * call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ButtonWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class ButtonWidgetSettingsResponseSerializerAccess {
    public final KSerializer<ButtonWidgetSettingsResponse> serializer() {
        return ButtonWidgetSettingsResponseSerializer.INSTANCE;
    }
}

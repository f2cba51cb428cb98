/*
 * Supplies the KSerializer for HeadlineWidgetSettingsResponse by returning the static
 * HeadlineWidgetSettingsResponseSerializer.INSTANCE, creating nothing on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.HeadlineWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class HeadlineWidgetSettingsResponseSerializerAccess {
    public final KSerializer<HeadlineWidgetSettingsResponse> serializer() {
        return HeadlineWidgetSettingsResponseSerializer.INSTANCE;
    }
}

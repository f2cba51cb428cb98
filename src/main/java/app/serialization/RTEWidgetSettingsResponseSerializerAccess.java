/*
 * Supplies the KSerializer for RTEWidgetSettingsResponse by returning the static
 * RTEWidgetSettingsResponseSerializer.INSTANCE, without constructing a serializer per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.RTEWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class RTEWidgetSettingsResponseSerializerAccess {
    public final KSerializer<RTEWidgetSettingsResponse> serializer() {
        return RTEWidgetSettingsResponseSerializer.INSTANCE;
    }
}

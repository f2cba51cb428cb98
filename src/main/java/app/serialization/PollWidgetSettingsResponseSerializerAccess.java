/*
 * Supplies the KSerializer for PollWidgetSettingsResponse by returning the static
 * PollWidgetSettingsResponseSerializer.INSTANCE, building nothing on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class PollWidgetSettingsResponseSerializerAccess {
    public final KSerializer<PollWidgetSettingsResponse> serializer() {
        return PollWidgetSettingsResponseSerializer.INSTANCE;
    }
}

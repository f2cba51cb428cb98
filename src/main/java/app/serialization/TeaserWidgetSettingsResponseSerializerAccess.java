/*
 * Returns TeaserWidgetSettingsResponseSerializer.INSTANCE as the KSerializer for
 * TeaserWidgetSettingsResponse, reading one static field and constructing nothing per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TeaserWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class TeaserWidgetSettingsResponseSerializerAccess {
    public final KSerializer<TeaserWidgetSettingsResponse> serializer() {
        return TeaserWidgetSettingsResponseSerializer.INSTANCE;
    }
}

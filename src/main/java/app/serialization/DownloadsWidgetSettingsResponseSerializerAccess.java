/*
 * Returns DownloadsWidgetSettingsResponseSerializer.INSTANCE as the KSerializer for
 * DownloadsWidgetSettingsResponse, reading one static field and building nothing new.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.DownloadsWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class DownloadsWidgetSettingsResponseSerializerAccess {
    public final KSerializer<DownloadsWidgetSettingsResponse> serializer() {
        return DownloadsWidgetSettingsResponseSerializer.INSTANCE;
    }

}

/*
 * Supplies the KSerializer for VideoWidgetSettingsResponse by returning
 * VideoWidgetSettingsResponseSerializer.INSTANCE from its serializer() method.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.VideoWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class VideoWidgetSettingsResponseCompanion {
    public final KSerializer<VideoWidgetSettingsResponse> serializer() {
        return VideoWidgetSettingsResponseSerializer.INSTANCE;
    }
}

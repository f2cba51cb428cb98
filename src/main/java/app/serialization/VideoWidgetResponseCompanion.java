/*
 * Supplies the KSerializer for VideoWidgetResponse by returning
 * VideoWidgetResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.VideoWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class VideoWidgetResponseCompanion {
    public final KSerializer<VideoWidgetResponse> serializer() {
        return VideoWidgetResponseSerializer.INSTANCE;
    }
}

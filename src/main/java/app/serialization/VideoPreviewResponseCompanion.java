/*
 * Supplies the KSerializer for VideoPreviewResponse by returning
 * VideoPreviewResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.VideoPreviewResponse;

import kotlinx.serialization.KSerializer;

public final class VideoPreviewResponseCompanion {
    public final KSerializer<VideoPreviewResponse> serializer() {
        return VideoPreviewResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the WebSocketChannelStatusUpdatedContentResponse serializer by handing back
 * WebSocketChannelStatusUpdatedContentResponseSerializer.INSTANCE, which is read from an uppercase
 * static field rather than the instance field most holders here use.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedContentResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketChannelStatusUpdatedContentResponseSerializerHolder {
    public final KSerializer<WebSocketChannelStatusUpdatedContentResponse> serializer() {
        return WebSocketChannelStatusUpdatedContentResponseSerializer.INSTANCE;
    }
}

/*
 * Forwards to the serializer() method on WebSocketChannelStatusUpdatedResponse's Kotlin companion
 * object instead of reading a static serializer field, so the companion decides what is returned.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketChannelStatusUpdatedResponseSerializerHolder {
    public final KSerializer<WebSocketChannelStatusUpdatedResponse> serializer() {
        return WebSocketChannelStatusUpdatedResponse.Companion.serializer();
    }
}

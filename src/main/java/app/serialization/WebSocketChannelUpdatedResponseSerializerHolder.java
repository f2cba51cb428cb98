/*
 * Forwards to the serializer() method on WebSocketChannelUpdatedResponse's Kotlin companion object
 * instead of reading a static serializer field like most holders here.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelUpdatedResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketChannelUpdatedResponseSerializerHolder {
    public final KSerializer<WebSocketChannelUpdatedResponse> serializer() {
        return WebSocketChannelUpdatedResponse.Companion.serializer();
    }
}

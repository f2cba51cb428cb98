/*
 * Hands out WebSocketBaseResponseSerializer.INSTANCE as the KSerializer for WebSocketBaseResponse,
 * with no new serializer per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketBaseResponseSerializerAccess {

    public final KSerializer<WebSocketBaseResponse> serializer() {
        return WebSocketBaseResponseSerializer.INSTANCE;
    }
}

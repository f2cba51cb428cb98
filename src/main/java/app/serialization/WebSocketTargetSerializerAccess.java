/*
 * Returns WebSocketTargetSerializer.INSTANCE as the KSerializer for the nested
 * WebSocketResponse.Target type, through a static field read.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketTargetSerializerAccess {
    public final KSerializer<WebSocketResponse.Target> serializer() {
        return WebSocketTargetSerializer.INSTANCE;
    }

}

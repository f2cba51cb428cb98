/*
 * Delegates to WebSocketMessage.Companion.serializer() and returns its KSerializer for
 * WebSocketMessage unchanged.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketMessage;

import kotlinx.serialization.KSerializer;

public final class CachedSerializedModelAccess {
    public final KSerializer<WebSocketMessage> serializer() {
        return WebSocketMessage.Companion.serializer();
    }
}

/*
 * Supplies the KSerializer for the nested WebSocketResponse.CommentWebSocketResponse.Updated type
 * by delegating to that type's Companion.serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class CommentUpdatedCompanion {
    public final KSerializer<WebSocketResponse.CommentWebSocketResponse.Updated> serializer() {
        return WebSocketResponse.CommentWebSocketResponse.Updated.Companion.serializer();
    }
}

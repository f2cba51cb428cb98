/*
 * Supplies the KSerializer for the nested WebSocketResponse.CommentWebSocketResponse.Created type
 * by delegating to that type's Companion.serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class CommentCreatedCompanion {
    public final KSerializer<WebSocketResponse.CommentWebSocketResponse.Created> serializer() {
        return WebSocketResponse.CommentWebSocketResponse.Created.Companion.serializer();
    }
}

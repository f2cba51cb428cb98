/*
 * Supplies the KSerializer for the nested WebSocketResponse.CommentWebSocketResponse.Deleted type
 * by delegating to that type's Companion.serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class CommentDeletedCompanion {
    public final KSerializer<WebSocketResponse.CommentWebSocketResponse.Deleted> serializer() {
        return WebSocketResponse.CommentWebSocketResponse.Deleted.Companion.serializer();
    }
}

package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse$CommentWebSocketResponse$Deleted;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared serializer for the comment deleted socket payload.
 */
public final class CommentDeletedCompanion {
    public final KSerializer<WebSocketResponse$CommentWebSocketResponse$Deleted> serializer() {
        return CommentDeletedSerializer.INSTANCE;
    }
}

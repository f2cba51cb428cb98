package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse$CommentWebSocketResponse$Updated;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared serializer for the comment updated socket payload.
 */
public final class CommentUpdatedCompanion {
    public final KSerializer<WebSocketResponse$CommentWebSocketResponse$Updated> serializer() {
        return CommentUpdatedSerializer.INSTANCE;
    }
}

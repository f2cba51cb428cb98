package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse$CommentLikeWebSocketResponse$LikeResponse;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared serializer for the comment like socket payload's like response.
 */
public final class CommentLikeLikeResponseCompanion {
    public final KSerializer<WebSocketResponse$CommentLikeWebSocketResponse$LikeResponse> serializer() {
        return CommentLikeLikeResponseSerializer.INSTANCE;
    }
}

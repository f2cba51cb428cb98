/*
 * Supplies the KSerializer for the nested
 * WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse type by delegating to that nested
 * type's own Companion.serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class CommentLikeLikeResponseCompanion {
    public final KSerializer<WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse> serializer() {
        return WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse.Companion.serializer();
    }
}

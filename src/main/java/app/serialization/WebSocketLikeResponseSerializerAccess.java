/*
 * Supplies the KSerializer for the nested WebSocketResponse.FileLikeWebSocketResponse.LikeResponse
 * type by returning the static WebSocketLikeResponseSerializer.INSTANCE field.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketLikeResponseSerializerAccess {
    public final KSerializer<WebSocketResponse.FileLikeWebSocketResponse.LikeResponse> serializer() {
        return WebSocketLikeResponseSerializer.INSTANCE;
    }
}

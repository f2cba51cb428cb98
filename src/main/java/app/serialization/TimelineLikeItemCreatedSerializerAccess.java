/*
 * Returns TimelineLikeItemCreatedSerializer.INSTANCE as the KSerializer for the nested type
 * WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated, creating nothing per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class TimelineLikeItemCreatedSerializerAccess {
    public final KSerializer<WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated> serializer() {
        return TimelineLikeItemCreatedSerializer.INSTANCE;
    }
}

/*
 * Exposes TimelineItemDeletedSerializer.INSTANCE as the KSerializer for the nested
 * WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse type, by a static field
 * read.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class TimelineItemDeletedSerializerAccess {

    public final KSerializer<WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse> serializer() {
        return TimelineItemDeletedSerializer.INSTANCE;
    }
}

/*
 * Returns the singleton WebSocketNotificationResponseSerializer so callers can encode and decode
 * WebSocketNotificationResponse objects with kotlinx.serialization.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketNotificationResponseCompanion {
    public final KSerializer<WebSocketNotificationResponse> serializer() {
        return WebSocketNotificationResponseSerializer.INSTANCE;
    }
}

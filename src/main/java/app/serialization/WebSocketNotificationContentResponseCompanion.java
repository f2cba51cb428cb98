/*
 * Companion accessor returning the shared WebSocketNotificationContentResponseSerializer instance,
 * the kotlinx.serialization serializer for WebSocketNotificationContentResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationContentResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketNotificationContentResponseCompanion {
    public final KSerializer<WebSocketNotificationContentResponse> serializer() {
        return WebSocketNotificationContentResponseSerializer.INSTANCE;
    }
}

/*
 * Hands out NotificationResponseSerializer.INSTANCE as the KSerializer for NotificationResponse,
 * with no per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.NotificationResponse;

import kotlinx.serialization.KSerializer;

public final class NotificationResponseSerializerAccess {
    public final KSerializer<NotificationResponse> serializer() {
        return NotificationResponseSerializer.INSTANCE;
    }
}

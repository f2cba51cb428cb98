/*
 * Returns NotificationMessageArgumentsResponseSerializer.INSTANCE as the KSerializer for
 * NotificationMessageArgumentsResponse, reading a single static field and creating nothing per
 * call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse;

import kotlinx.serialization.KSerializer;

public final class NotificationMessageArgumentsResponseSerializerAccess {
    public final KSerializer<NotificationMessageArgumentsResponse> serializer() {
        return NotificationMessageArgumentsResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the kotlinx KSerializer for NotificationClickedRequest by returning the static
 * NotificationClickedRequestSerializer instance field on each call.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.NotificationClickedRequest;

import kotlinx.serialization.KSerializer;

public final class NotificationClickedRequestSerializers {
    public final KSerializer<NotificationClickedRequest> serializer() {
        return NotificationClickedRequestSerializer.instance;
    }
}

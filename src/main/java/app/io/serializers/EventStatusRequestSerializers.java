/*
 * Supplies the kotlinx KSerializer for EventStatusRequest, obtained through its serializer's
 * companion getInstance accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.EventStatusRequest;

import kotlinx.serialization.KSerializer;

public final class EventStatusRequestSerializers {
    public final KSerializer<EventStatusRequest> serializer() {
        return EventStatusRequestSerializer.Companion.getInstance();
    }
}

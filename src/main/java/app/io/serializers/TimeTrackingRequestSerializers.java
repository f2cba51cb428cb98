/*
 * Supplies the kotlinx KSerializer for TimeTrackingRequest, read from its serializer's companion
 * INSTANCE accessor on each call.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.TimeTrackingRequest;

import kotlinx.serialization.KSerializer;

public final class TimeTrackingRequestSerializers {
    public final KSerializer<TimeTrackingRequest> serializer() {
        return TimeTrackingRequestSerializer.Companion.getINSTANCE();
    }
}

/*
 * Supplies the kotlinx KSerializer for TimeTrackingPayloadRequest, read on each call from its
 * serializer's companion INSTANCE accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.TimeTrackingPayloadRequest;

import kotlinx.serialization.KSerializer;

public final class TimeTrackingPayloadRequestSerializers {
    public final KSerializer<TimeTrackingPayloadRequest> serializer() {
        return TimeTrackingPayloadRequestSerializer.Companion.getINSTANCE();
    }
}

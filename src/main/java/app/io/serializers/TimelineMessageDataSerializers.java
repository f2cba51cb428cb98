/*
 * Supplies the kotlinx KSerializer for TimelineMessageData by returning the static
 * TimelineMessageDataSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.TimelineMessageData;

import kotlinx.serialization.KSerializer;

public final class TimelineMessageDataSerializers {
    public final KSerializer<TimelineMessageData> serializer() {
        return TimelineMessageDataSerializer.instance;
    }
}

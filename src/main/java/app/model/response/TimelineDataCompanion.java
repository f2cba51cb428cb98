/*
 * Supplies the shared TimelineDataSerializer instance as the serializer for TimelineData.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class TimelineDataCompanion {
    public final KSerializer<TimelineData> serializer() {
        return TimelineDataSerializer.INSTANCE;
    }
}

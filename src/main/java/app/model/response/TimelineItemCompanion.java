/*
 * Supplies the shared TimelineItemSerializer instance as the serializer for TimelineItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class TimelineItemCompanion {
    public final KSerializer<TimelineItem> serializer() {
        return TimelineItemSerializer.INSTANCE;
    }
}

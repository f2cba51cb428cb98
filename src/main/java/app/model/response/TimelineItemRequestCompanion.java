/*
 * Supplies the shared TimelineItemRequestSerializer instance as the serializer for
 * TimelineItemRequest values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class TimelineItemRequestCompanion {
    public final KSerializer<TimelineItemRequest> serializer() {
        return TimelineItemRequestSerializer.instance;
    }
}

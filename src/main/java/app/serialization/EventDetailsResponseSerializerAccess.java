/*
 * Returns EventDetailsResponseSerializer.INSTANCE as the KSerializer for EventDetailsResponse,
 * reading a static field each time.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.EventDetailsResponse;

import kotlinx.serialization.KSerializer;

public final class EventDetailsResponseSerializerAccess {
    public final KSerializer<EventDetailsResponse> serializer() {
        return EventDetailsResponseSerializer.INSTANCE;
    }
}

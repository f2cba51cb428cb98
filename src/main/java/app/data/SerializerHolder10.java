/*
 * Returns EventReferenceSerializer's static INSTANCE as the KSerializer for EventReference values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder10 {
    public final KSerializer<EventReference> serializer() {
        return EventReferenceSerializer.INSTANCE;
    }
}

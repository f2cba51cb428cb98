/*
 * Returns Attachment2Serializer's static INSTANCE as the KSerializer for Attachment2 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder4 {
    public final KSerializer<Attachment2> serializer() {
        return Attachment2Serializer.INSTANCE;
    }
}

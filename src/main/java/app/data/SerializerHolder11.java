/*
 * Returns PolymorphicValueSerializer's static INSTANCE as the KSerializer for PolymorphicValue
 * values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder11 {
    public final KSerializer<PolymorphicValue> serializer() {
        return PolymorphicValueSerializer.INSTANCE;
    }
}

/*
 * Returns HolderValue7Serializer's static INSTANCE as the KSerializer for HolderValue7 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder7 {
    public final KSerializer<HolderValue7> serializer() {
        return HolderValue7Serializer.INSTANCE;
    }
}

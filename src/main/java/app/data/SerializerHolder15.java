/*
 * Returns HolderValue15Serializer's static INSTANCE as the KSerializer for HolderValue15 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder15 {
    public final KSerializer<HolderValue15> serializer() {
        return HolderValue15Serializer.INSTANCE;
    }
}

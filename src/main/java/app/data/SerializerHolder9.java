/*
 * Returns HolderValue9Serializer's static INSTANCE as the KSerializer for HolderValue9 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder9 {
    public final KSerializer<HolderValue9> serializer() {
        return HolderValue9Serializer.INSTANCE;
    }
}

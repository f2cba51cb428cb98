/*
 * Returns HolderValue2Serializer's static INSTANCE as the KSerializer for HolderValue2 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder2 {
    public final KSerializer<HolderValue2> serializer() {
        return HolderValue2Serializer.INSTANCE;
    }
}

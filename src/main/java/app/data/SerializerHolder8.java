/*
 * Returns HolderValue8Serializer's static INSTANCE as the KSerializer for HolderValue8 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder8 {
    public final KSerializer<HolderValue8> serializer() {
        return HolderValue8Serializer.INSTANCE;
    }
}

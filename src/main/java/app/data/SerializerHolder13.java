/*
 * Returns HolderValue13Serializer's static INSTANCE as the KSerializer for HolderValue13 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder13 {
    public final KSerializer<HolderValue13> serializer() {
        return HolderValue13Serializer.INSTANCE;
    }
}

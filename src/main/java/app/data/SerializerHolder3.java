/*
 * Returns HolderValue3Serializer's static INSTANCE as the KSerializer for HolderValue3 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder3 {
    public final KSerializer<HolderValue3> serializer() {
        return HolderValue3Serializer.INSTANCE;
    }
}

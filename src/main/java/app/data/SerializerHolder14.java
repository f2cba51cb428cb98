/*
 * Returns HolderValue14Serializer's static INSTANCE as the KSerializer for HolderValue14 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder14 {
    public final KSerializer<HolderValue14> serializer() {
        return HolderValue14Serializer.INSTANCE;
    }
}

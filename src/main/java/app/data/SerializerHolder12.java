/*
 * Returns HolderValue12Serializer's static INSTANCE as the KSerializer for HolderValue12 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder12 {
    public final KSerializer<HolderValue12> serializer() {
        return HolderValue12Serializer.INSTANCE;
    }
}

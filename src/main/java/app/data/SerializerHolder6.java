/*
 * Returns HolderValue6Serializer's static INSTANCE as the KSerializer for HolderValue6 values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder6 {
    public final KSerializer<HolderValue6> serializer() {
        return HolderValue6Serializer.INSTANCE;
    }
}

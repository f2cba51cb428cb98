/*
 * Returns the same-package SerializableItem serializer held in
 * SerializableItemSerializer.instance.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class SerializableItemSerializerHolder {
    public final KSerializer<SerializableItem> serializer() {
        return SerializableItemSerializer.instance;
    }
}

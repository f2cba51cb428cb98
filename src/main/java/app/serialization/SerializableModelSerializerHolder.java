/*
 * Returns the same-package SerializableModel serializer held in
 * SerializableModelSerializer.instance.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class SerializableModelSerializerHolder {
    public final KSerializer<SerializableModel> serializer() {
        return SerializableModelSerializer.instance;
    }
}

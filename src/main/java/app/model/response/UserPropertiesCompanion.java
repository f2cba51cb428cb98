/*
 * Supplies the shared UserPropertiesSerializer instance as the serializer for UserProperties
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class UserPropertiesCompanion {
    public final KSerializer<UserProperties> serializer() {
        return UserPropertiesSerializer.INSTANCE;
    }
}

/*
 * Supplies the shared PermissionsSerializer instance as the serializer for Permissions2.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class Permissions2Companion {
    public final KSerializer<Permissions2> serializer() {
        return PermissionsSerializer.INSTANCE;
    }
}

/*
 * Returns the serializer for Permissions2 by handing back PermissionsSerializer.INSTANCE from the
 * app.model.response package.
 */
package app.serialization;

import app.model.response.Permissions2;
import app.model.response.PermissionsSerializer;

import kotlinx.serialization.KSerializer;

public final class PermissionsSerializerHolder {
    public final KSerializer<Permissions2> serializer() {
        return PermissionsSerializer.INSTANCE;
    }
}

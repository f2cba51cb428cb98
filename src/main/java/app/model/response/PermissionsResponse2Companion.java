/*
 * Supplies the PermissionsResponseSerializer instance from the app.serialization package as the
 * serializer for PermissionsResponse values.
 */
package app.model.response;

import app.serialization.PermissionsResponseSerializer;
import kotlinx.serialization.KSerializer;

public final class PermissionsResponse2Companion {
    public final KSerializer<PermissionsResponse> serializer() {
        return PermissionsResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the same PermissionsResponseSerializer instance from app.serialization that
 * PermissionsResponse2Companion returns, as the serializer for PermissionsResponse.
 */
package app.model.response;

import app.serialization.PermissionsResponseSerializer;
import kotlinx.serialization.KSerializer;

public final class PermissionsResponseCompanion {
    public final KSerializer<PermissionsResponse> serializer() {
        return PermissionsResponseSerializer.INSTANCE;
    }
}

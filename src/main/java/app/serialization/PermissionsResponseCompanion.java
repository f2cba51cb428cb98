/*
 * Returns the shared PermissionsResponseSerializer instance as the serializer for
 * PermissionsResponse.
 */
package app.serialization;

import app.model.response.PermissionsResponse;

import kotlinx.serialization.KSerializer;

public final class PermissionsResponseCompanion {
    public final KSerializer<PermissionsResponse> serializer() {
        return PermissionsResponseSerializer.INSTANCE;
    }
}

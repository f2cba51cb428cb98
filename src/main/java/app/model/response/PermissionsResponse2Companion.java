package app.model.response;

import kotlinx.serialization.KSerializer;

/**
 * Exposes PermissionsResponse2's serializer as one shared, reusable instance.
 */
public final class PermissionsResponse2Companion {
    public final KSerializer<PermissionsResponse2> serializer() {
        return PermissionsResponse2Serializer.instance;
    }
}

package app.model.response;

import kotlinx.serialization.KSerializer;

/**
 * Exposes BackendVersion's serializer; every call yields the same singleton.
 */
public final class BackendVersionCompanion {
    public final KSerializer<BackendVersion> serializer() {
        return BackendVersionSerializer.INSTANCE;
    }
}

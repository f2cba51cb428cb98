/*
 * Supplies the shared BackendVersionInfo2Serializer instance as the serializer for
 * BackendVersionInfo2 values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class BackendVersionInfo2Companion {
    public final KSerializer<BackendVersionInfo2> serializer() {
        return BackendVersionInfo2Serializer.instance;
    }
}

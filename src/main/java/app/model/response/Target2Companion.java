/*
 * Supplies the shared Target2Serializer instance as the serializer for Target2.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class Target2Companion {
    public final KSerializer<Target2> serializer() {
        return Target2Serializer.instance;
    }
}

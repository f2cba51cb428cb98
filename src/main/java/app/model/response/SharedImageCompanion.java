/*
 * Supplies the shared SharedImageSerializer instance as the serializer for SharedImage.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SharedImageCompanion {
    public final KSerializer<SharedImage> serializer() {
        return SharedImageSerializer.INSTANCE;
    }
}

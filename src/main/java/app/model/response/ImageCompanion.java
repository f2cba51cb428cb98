/*
 * Supplies the shared ImageSerializer instance as the serializer for Image.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class ImageCompanion {
    public final KSerializer<Image> serializer() {
        return ImageSerializer.instance;
    }
}

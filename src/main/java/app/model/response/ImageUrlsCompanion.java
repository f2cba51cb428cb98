/*
 * Supplies the shared ImageUrlsSerializer instance as the serializer for ImageUrls.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class ImageUrlsCompanion {
    public final KSerializer<ImageUrls> serializer() {
        return ImageUrlsSerializer.INSTANCE;
    }
}

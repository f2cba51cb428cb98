/*
 * Returns the ImageUrls serializer by handing back ImageUrlsSerializer.INSTANCE from the
 * app.model.response package.
 */
package app.serialization;

import app.model.response.ImageUrls;
import app.model.response.ImageUrlsSerializer;

import kotlinx.serialization.KSerializer;

public final class ImageUrlsSerializerHolder {
    public final KSerializer<ImageUrls> serializer() {
        return ImageUrlsSerializer.INSTANCE;
    }
}

/*
 * Returns the serializer for ImageMetaData2 by handing back ImageMetaDataSerializer.INSTANCE from
 * the app.model.response package.
 */
package app.serialization;

import app.model.response.ImageMetaData2;
import app.model.response.ImageMetaDataSerializer;

import kotlinx.serialization.KSerializer;

public final class ImageMetaDataSerializerHolder {
    public final KSerializer<ImageMetaData2> serializer() {
        return ImageMetaDataSerializer.INSTANCE;
    }
}

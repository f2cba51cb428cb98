package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ImageMetaData;

import kotlinx.serialization.KSerializer;

/**
 * Holder for ImageMetaData; every call returns the same shared serializer instance.
 */
public final class ImageMetaDataSerializerHolder {
    public final KSerializer<ImageMetaData> serializer() {
        return ImageMetaDataSerializer.instance;
    }
}

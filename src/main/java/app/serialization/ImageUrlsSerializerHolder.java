package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ImageUrls;

import kotlinx.serialization.KSerializer;

/**
 * Holder for ImageUrls; every call returns the one shared serializer instance.
 */
public final class ImageUrlsSerializerHolder {
    public final KSerializer<ImageUrls> serializer() {
        return ImageUrlsSerializer.INSTANCE;
    }
}

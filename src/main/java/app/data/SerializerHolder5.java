/*
 * Returns ImageSourceSerializer's static INSTANCE as the KSerializer for ImageSource values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder5 {
    public final KSerializer<ImageSource> serializer() {
        return ImageSourceSerializer.INSTANCE;
    }
}

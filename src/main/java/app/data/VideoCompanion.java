package app.data;

import kotlinx.serialization.KSerializer;

/**
 * Supplies a serializer for ThumbNail, returning the ThumbNailSerializer.INSTANCE singleton.
 */
public final class VideoCompanion {
    public final KSerializer<ThumbNail> serializer() {
        return ThumbNailSerializer.INSTANCE;
    }
}

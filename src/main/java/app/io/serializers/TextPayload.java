package app.io.serializers;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class TextPayload {
    public static final TextPayloadSerializers Companion = new TextPayloadSerializers();
    public final String text;

    /**
     * Deserialization constructor. For example, a mask of 0 throws, while a mask of 1 stores str
     * even when it is null.
     */
    public TextPayload(int i, String str) {
        // i is the mask of fields present in the input; bit 0 (text) is required
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, TextPayloadSerializer.instance.getDescriptor());
        }
        this.text = str;
    }
}

/*
 * Returns the static TextPayloadSerializer instance as the KSerializer for TextPayload.
 */
package app.io.serializers;

import kotlinx.serialization.KSerializer;

public final class TextPayloadSerializers {
    public final KSerializer<TextPayload> serializer() {
        return TextPayloadSerializer.instance;
    }
}

/*
 * Returns the static MessageContentSerializer instance as the KSerializer for MessageContent.
 */
package app.io.serializers;

import kotlinx.serialization.KSerializer;

public final class MessageContentSerializers {
    public final KSerializer<MessageContent> serializer() {
        return MessageContentSerializer.instance;
    }
}

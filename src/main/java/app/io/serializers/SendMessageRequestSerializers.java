/*
 * Supplies the kotlinx KSerializer for SendMessageRequest by returning the static
 * SendMessageRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.SendMessageRequest;

import kotlinx.serialization.KSerializer;

public final class SendMessageRequestSerializers {
    public final KSerializer<SendMessageRequest> serializer() {
        return SendMessageRequestSerializer.instance;
    }
}

/*
 * Supplies the KSerializer for MessageResponse by returning MessageResponseSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.MessageResponse;

import kotlinx.serialization.KSerializer;

public final class MessageResponseCompanion {
    public final KSerializer<MessageResponse> serializer() {
        return MessageResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the kotlinx KSerializer for CreateMessageRequest by returning the static
 * CreateMessageRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.CreateMessageRequest;

import kotlinx.serialization.KSerializer;

public final class CreateMessageRequestSerializers {
    public final KSerializer<CreateMessageRequest> serializer() {
        return CreateMessageRequestSerializer.instance;
    }
}

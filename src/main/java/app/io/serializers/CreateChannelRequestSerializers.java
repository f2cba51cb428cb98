/*
 * Supplies the kotlinx KSerializer for CreateChannelRequest by returning the static
 * CreateChannelRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.CreateChannelRequest;

import kotlinx.serialization.KSerializer;

public final class CreateChannelRequestSerializers {
    public final KSerializer<CreateChannelRequest> serializer() {
        return CreateChannelRequestSerializer.instance;
    }
}

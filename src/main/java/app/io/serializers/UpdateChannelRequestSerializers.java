/*
 * Supplies the kotlinx KSerializer for UpdateChannelRequest by returning the static
 * UpdateChannelRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.UpdateChannelRequest;

import kotlinx.serialization.KSerializer;

public final class UpdateChannelRequestSerializers {
    public final KSerializer<UpdateChannelRequest> serializer() {
        return UpdateChannelRequestSerializer.instance;
    }
}

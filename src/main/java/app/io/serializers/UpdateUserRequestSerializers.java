/*
 * Supplies the kotlinx KSerializer for UpdateUserRequest, obtained through its serializer's
 * companion getInstance accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.UpdateUserRequest;

import kotlinx.serialization.KSerializer;

public final class UpdateUserRequestSerializers {
    public final KSerializer<UpdateUserRequest> serializer() {
        return UpdateUserRequestSerializer.Companion.getInstance();
    }
}

/*
 * Supplies the kotlinx KSerializer for UpdateUserRoleRequest, obtained on each call through its
 * serializer's companion getInstance accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest;

import kotlinx.serialization.KSerializer;

public final class UpdateUserRoleRequestSerializers {
    public final KSerializer<UpdateUserRoleRequest> serializer() {
        return UpdateUserRoleRequestSerializer.Companion.getInstance();
    }
}

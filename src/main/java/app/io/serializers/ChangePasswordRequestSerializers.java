/*
 * Supplies the kotlinx KSerializer for ChangePasswordRequest, read on each call from its
 * serializer's companion INSTANCE accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest;

import kotlinx.serialization.KSerializer;

public final class ChangePasswordRequestSerializers {
    public final KSerializer<ChangePasswordRequest> serializer() {
        return ChangePasswordRequestSerializer.Companion.getINSTANCE();
    }
}

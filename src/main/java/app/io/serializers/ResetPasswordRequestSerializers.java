/*
 * Supplies the kotlinx KSerializer for ResetPasswordRequest by returning the static
 * ResetPasswordRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.ResetPasswordRequest;

import kotlinx.serialization.KSerializer;

public final class ResetPasswordRequestSerializers {
    public final KSerializer<ResetPasswordRequest> serializer() {
        return ResetPasswordRequestSerializer.instance;
    }
}

/*
 * Supplies the kotlinx KSerializer for UserLanguageRequest, obtained through its serializer's
 * companion getInstance accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.UserLanguageRequest;

import kotlinx.serialization.KSerializer;

public final class UserLanguageRequestSerializers {
    public final KSerializer<UserLanguageRequest> serializer() {
        return UserLanguageRequestSerializer.Companion.getInstance();
    }
}

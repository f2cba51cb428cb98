/*
 * Returns the AuthProvider serializer by handing back the static AuthProviderSerializer.instance
 * value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.AuthProvider;

import kotlinx.serialization.KSerializer;

public final class AuthProviderSerializerHolder {
    public final KSerializer<AuthProvider> serializer() {
        return AuthProviderSerializer.instance;
    }
}

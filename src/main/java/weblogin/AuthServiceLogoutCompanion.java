/*
 * Hands out the serializer object for AuthServiceLogout.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class AuthServiceLogoutCompanion {
    public final KSerializer<AuthServiceLogout> serializer() {
        return AuthServiceLogoutSerializer.INSTANCE;
    }
}

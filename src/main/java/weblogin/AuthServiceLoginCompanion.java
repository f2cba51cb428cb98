/*
 * Hands out the serializer object for AuthServiceLogin.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class AuthServiceLoginCompanion {
    public final KSerializer<AuthServiceLogin> serializer() {
        return AuthServiceLoginSerializer.INSTANCE;
    }
}

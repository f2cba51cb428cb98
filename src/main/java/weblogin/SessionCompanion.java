/*
 * Hands out the serializer object for SessionData.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class SessionCompanion {
    public final KSerializer<SessionData> serializer() {
        return SessionDataSerializer.INSTANCE;
    }
}

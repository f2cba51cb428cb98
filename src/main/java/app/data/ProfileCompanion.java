/*
 * Supplies Profile's serializer, the shared ProfileSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ProfileCompanion {
    public final KSerializer<Profile> serializer() {
        return ProfileSerializer.INSTANCE;
    }
}

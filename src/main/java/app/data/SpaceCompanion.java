/*
 * Supplies Space's serializer, the shared SpaceSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class SpaceCompanion {
    public final KSerializer<Space> serializer() {
        return SpaceSerializer.INSTANCE;
    }
}

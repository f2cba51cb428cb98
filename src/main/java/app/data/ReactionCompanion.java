/*
 * Supplies Reaction's serializer, the shared ReactionSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ReactionCompanion {
    public final KSerializer<Reaction> serializer() {
        return ReactionSerializer.INSTANCE;
    }
}

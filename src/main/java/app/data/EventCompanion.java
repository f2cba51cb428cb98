/*
 * Supplies the serializer for ReactionUpdate, the shared singleton
 * ReactionUpdateSerializer.INSTANCE.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class EventCompanion {
    public final KSerializer<ReactionUpdate> serializer() {
        return ReactionUpdateSerializer.INSTANCE;
    }
}

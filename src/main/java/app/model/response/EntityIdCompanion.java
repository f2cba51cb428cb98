/*
 * Supplies the shared EntityIdSerializer instance as the serializer for EntityId.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class EntityIdCompanion {
    public final KSerializer<EntityId> serializer() {
        return EntityIdSerializer.INSTANCE;
    }
}

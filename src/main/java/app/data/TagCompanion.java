/*
 * Supplies Tag's serializer, the shared TagSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class TagCompanion {
    public final KSerializer<Tag> serializer() {
        return TagSerializer.INSTANCE;
    }
}

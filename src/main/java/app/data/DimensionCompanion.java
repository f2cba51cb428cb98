/*
 * Supplies Dimension's serializer, the shared DimensionSerializer.INSTANCE singleton, on each
 * call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class DimensionCompanion {
    public final KSerializer<Dimension> serializer() {
        return DimensionSerializer.INSTANCE;
    }
}

/*
 * Supplies FocalPoint's serializer, the shared FocalPointSerializer.INSTANCE singleton, on each
 * call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class FocalPointCompanion {
    public final KSerializer<FocalPoint> serializer() {
        return FocalPointSerializer.INSTANCE;
    }
}

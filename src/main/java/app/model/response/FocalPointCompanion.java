/*
 * Supplies the shared FocalPointSerializer instance as the serializer for FocalPoint.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class FocalPointCompanion {
    public final KSerializer<FocalPoint> serializer() {
        return FocalPointSerializer.INSTANCE;
    }
}

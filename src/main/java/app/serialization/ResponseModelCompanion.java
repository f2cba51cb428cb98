/*
 * Supplies the KSerializer for the same-package ResponseModel via
 * ResponseModelSerializer.INSTANCE.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class ResponseModelCompanion {
    public final KSerializer<ResponseModel> serializer() {
        return ResponseModelSerializer.INSTANCE;
    }
}

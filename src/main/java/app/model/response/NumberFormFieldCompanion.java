/*
 * Supplies the shared NumberFormFieldSerializer instance as the serializer for NumberFormField
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class NumberFormFieldCompanion {
    public final KSerializer<NumberFormField> serializer() {
        return NumberFormFieldSerializer.INSTANCE;
    }
}

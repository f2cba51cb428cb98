/*
 * Supplies the FormValueSerializer instance from the serializer package as the serializer for
 * FormValue.
 */
package app.model.response;

import app.model.serializer.FormValueSerializer;
import kotlinx.serialization.KSerializer;

public final class FormValueCompanion {
    public final KSerializer<FormValue> serializer() {
        return FormValueSerializer.INSTANCE;
    }
}

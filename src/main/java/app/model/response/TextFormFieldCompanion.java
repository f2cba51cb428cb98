/*
 * Supplies the shared TextFormFieldSerializer instance as the serializer for TextFormField.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class TextFormFieldCompanion {
    public final KSerializer<TextFormField> serializer() {
        return TextFormFieldSerializer.INSTANCE;
    }
}

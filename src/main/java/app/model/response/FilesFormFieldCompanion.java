/*
 * Supplies the shared FilesFormFieldSerializer instance as the serializer for FilesFormField
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class FilesFormFieldCompanion {
    public final KSerializer<FilesFormField> serializer() {
        return FilesFormFieldSerializer.INSTANCE;
    }
}

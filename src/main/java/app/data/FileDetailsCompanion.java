/*
 * Supplies the serializer for FileDetails from the response model package, returning the shared
 * FileDetailsSerializer.INSTANCE.
 */
package app.data;

import app.model.response.FileDetails;
import app.model.response.FileDetailsSerializer;

import kotlinx.serialization.KSerializer;

public final class FileDetailsCompanion {
    public final KSerializer<FileDetails> serializer() {
        return FileDetailsSerializer.INSTANCE;
    }
}

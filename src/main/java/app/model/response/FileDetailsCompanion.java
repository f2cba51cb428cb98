/*
 * Supplies the shared FileDetailsSerializer instance as the serializer for FileDetails.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class FileDetailsCompanion {
    public final KSerializer<FileDetails> serializer() {
        return FileDetailsSerializer.instance;
    }
}

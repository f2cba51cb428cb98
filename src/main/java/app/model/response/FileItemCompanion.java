/*
 * Supplies the shared FileItemSerializer instance as the serializer for FileItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class FileItemCompanion {
    public final KSerializer<FileItem> serializer() {
        return FileItemSerializer.INSTANCE;
    }
}

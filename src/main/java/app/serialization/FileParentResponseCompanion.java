/*
 * Supplies the KSerializer for FileParentResponse by returning
 * FileParentResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FileParentResponse;

import kotlinx.serialization.KSerializer;

public final class FileParentResponseCompanion {
    public final KSerializer<FileParentResponse> serializer() {
        return FileParentResponseSerializer.INSTANCE;
    }
}

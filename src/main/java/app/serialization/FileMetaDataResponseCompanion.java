/*
 * Supplies the KSerializer for FileMetaDataResponse by returning
 * FileMetaDataResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FileMetaDataResponse;

import kotlinx.serialization.KSerializer;

public final class FileMetaDataResponseCompanion {
    public final KSerializer<FileMetaDataResponse> serializer() {
        return FileMetaDataResponseSerializer.INSTANCE;
    }
}

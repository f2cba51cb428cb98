/*
 * Supplies the KSerializer for FileResponse by returning FileResponseSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FileResponse;

import kotlinx.serialization.KSerializer;

public final class FileResponseCompanion {
    public final KSerializer<FileResponse> serializer() {
        return FileResponseSerializer.INSTANCE;
    }
}

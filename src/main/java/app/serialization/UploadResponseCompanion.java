/*
 * Supplies the KSerializer for UploadResponse by returning UploadResponseSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.UploadResponse;

import kotlinx.serialization.KSerializer;

public final class UploadResponseCompanion {
    public final KSerializer<UploadResponse> serializer() {
        return UploadResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the AvatarCoverUploadResponse serializer by returning the static
 * AvatarCoverUploadResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.AvatarCoverUploadResponse;

import kotlinx.serialization.KSerializer;

public final class AvatarCoverUploadResponseSerializerHolder {
    public final KSerializer<AvatarCoverUploadResponse> serializer() {
        return AvatarCoverUploadResponseSerializer.instance;
    }
}

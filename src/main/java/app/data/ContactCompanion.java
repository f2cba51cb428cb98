/*
 * Supplies the serializer for ImageBlockDataResponse, returning the shared
 * ImageBlockDataResponseSerializer.INSTANCE singleton every time.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ImageBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class ContactCompanion {
    public final KSerializer<ImageBlockDataResponse> serializer() {
        return ImageBlockDataResponseSerializer.INSTANCE;
    }
}

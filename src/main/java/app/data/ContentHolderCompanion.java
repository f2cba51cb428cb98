/*
 * Supplies the ImageBlockResponse serializer by returning ImageBlockResponseSerializer's static
 * INSTANCE field, allocating nothing per call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.ImageBlockResponse;

import kotlinx.serialization.KSerializer;

public final class ContentHolderCompanion {
    public final KSerializer<ImageBlockResponse> serializer() {
        return ImageBlockResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the singleton SegmentsItemResponseSerializer, the kotlinx.serialization serializer for
 * SegmentsItemResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SegmentsItemResponse;

import kotlinx.serialization.KSerializer;

public final class SegmentsItemResponseCompanion {
    public final KSerializer<SegmentsItemResponse> serializer() {
        return SegmentsItemResponseSerializer.INSTANCE;
    }
}

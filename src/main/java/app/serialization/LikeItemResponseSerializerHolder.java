/*
 * Returns the LikeItemResponse serializer by handing back the static
 * LikeItemResponseSerializer.instance value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LikeItemResponse;

import kotlinx.serialization.KSerializer;

public final class LikeItemResponseSerializerHolder {
    public final KSerializer<LikeItemResponse> serializer() {
        return LikeItemResponseSerializer.instance;
    }
}

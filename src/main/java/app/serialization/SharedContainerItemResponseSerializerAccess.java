/*
 * Returns SharedContainerItemResponseSerializer.INSTANCE as the KSerializer for
 * SharedContainerItemResponse, with no new serializer built per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SharedContainerItemResponse;

import kotlinx.serialization.KSerializer;

public final class SharedContainerItemResponseSerializerAccess {
    public final KSerializer<SharedContainerItemResponse> serializer() {
        return SharedContainerItemResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the kotlinx KSerializer for ShareItemRequest through the static
 * ShareItemRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.ShareItemRequest;

import kotlinx.serialization.KSerializer;

public final class ShareItemRequestSerializers {
    public final KSerializer<ShareItemRequest> serializer() {
        return ShareItemRequestSerializer.instance;
    }
}

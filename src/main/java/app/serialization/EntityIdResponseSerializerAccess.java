/*
 * Returns EntityIdResponseSerializer.INSTANCE as the KSerializer for EntityIdResponse, through a
 * single static field read.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.EntityIdResponse;

import kotlinx.serialization.KSerializer;

public final class EntityIdResponseSerializerAccess {
    public final KSerializer<EntityIdResponse> serializer() {
        return EntityIdResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for SharedTargetDataResponse by returning the static
 * SharedTargetDataResponseSerializer.INSTANCE, creating nothing on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse;

import kotlinx.serialization.KSerializer;

public final class SharedTargetDataResponseSerializerAccess {
    public final KSerializer<SharedTargetDataResponse> serializer() {
        return SharedTargetDataResponseSerializer.INSTANCE;
    }
}

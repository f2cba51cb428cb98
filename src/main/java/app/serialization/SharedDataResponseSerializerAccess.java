/*
 * Hands out SharedDataResponseSerializer.INSTANCE as the KSerializer for SharedDataResponse,
 * reading one static field per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SharedDataResponse;

import kotlinx.serialization.KSerializer;

public final class SharedDataResponseSerializerAccess {
    public final KSerializer<SharedDataResponse> serializer() {
        return SharedDataResponseSerializer.INSTANCE;
    }

}

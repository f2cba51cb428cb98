/*
 * Hands out EntryPointResponseSerializer.INSTANCE as the KSerializer for EntryPointResponse, with
 * no new object per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.EntryPointResponse;

import kotlinx.serialization.KSerializer;

public final class EntryPointResponseSerializerAccess {
    public final KSerializer<EntryPointResponse> serializer() {
        return EntryPointResponseSerializer.INSTANCE;
    }

}

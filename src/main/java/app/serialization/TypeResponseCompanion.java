/*
 * Returns the singleton TypeResponseSerializer as the serializer for TypeResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TypeResponse;

import kotlinx.serialization.KSerializer;

public final class TypeResponseCompanion {
    public final KSerializer<TypeResponse> serializer() {
        return TypeResponseSerializer.INSTANCE;
    }
}

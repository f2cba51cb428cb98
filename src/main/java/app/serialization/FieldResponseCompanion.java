/*
 * Returns the single FieldResponseSerializer instance, the serializer used for FieldResponse
 * objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FieldResponse;

import kotlinx.serialization.KSerializer;

public final class FieldResponseCompanion {
    public final KSerializer<FieldResponse> serializer() {
        return FieldResponseSerializer.INSTANCE;
    }
}

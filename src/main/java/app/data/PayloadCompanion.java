/*
 * Supplies Payload's serializer, the shared PayloadSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class PayloadCompanion {
    public final KSerializer<Payload> serializer() {
        return PayloadSerializer.INSTANCE;
    }
}

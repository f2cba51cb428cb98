/*
 * Supplies the shared SenderItemRequestSerializer instance as the serializer for SenderItemRequest
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SenderItemRequestCompanion {
    public final KSerializer<SenderItemRequest> serializer() {
        return SenderItemRequestSerializer.instance;
    }
}

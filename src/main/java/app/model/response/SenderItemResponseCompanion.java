package app.model.response;

import kotlinx.serialization.KSerializer;

/**
 * Exposes SenderItemResponse's serializer as one shared, reusable instance.
 */
public final class SenderItemResponseCompanion {
    public final KSerializer<SenderItemResponse> serializer() {
        return SenderItemResponseSerializer.instance;
    }
}

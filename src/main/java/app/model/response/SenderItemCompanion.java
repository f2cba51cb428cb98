/*
 * Supplies the shared SenderItemSerializer instance as the serializer for SenderItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SenderItemCompanion {
    public final KSerializer<SenderItem> serializer() {
        return SenderItemSerializer.instance;
    }
}

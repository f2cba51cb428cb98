/*
 * Supplies the shared PageItemSerializer instance as the serializer for PageItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class PageItemCompanion {
    public final KSerializer<PageItem> serializer() {
        return PageItemSerializer.INSTANCE;
    }
}

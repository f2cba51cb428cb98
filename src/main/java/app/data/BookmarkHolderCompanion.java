/*
 * Returns ItemUpdateAdapterSerializer's static INSTANCE as the KSerializer for ItemUpdateAdapter
 * values.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class BookmarkHolderCompanion {
    public final KSerializer<ItemUpdateAdapter> serializer() {
        return ItemUpdateAdapterSerializer.INSTANCE;
    }
}

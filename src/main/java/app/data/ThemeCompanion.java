/*
 * Supplies Theme's serializer, the shared ThemeSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ThemeCompanion {
    public final KSerializer<Theme> serializer() {
        return ThemeSerializer.INSTANCE;
    }
}

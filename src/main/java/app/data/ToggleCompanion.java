/*
 * Supplies Toggle's serializer, the shared ToggleSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ToggleCompanion {
    public final KSerializer<Toggle> serializer() {
        return ToggleSerializer.INSTANCE;
    }
}

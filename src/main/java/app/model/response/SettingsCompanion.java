/*
 * Supplies the shared SettingsSerializer instance as the serializer for Settings.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SettingsCompanion {
    public final KSerializer<Settings> serializer() {
        return SettingsSerializer.INSTANCE;
    }
}

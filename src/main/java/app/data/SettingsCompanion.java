/*
 * Supplies the serializer for the response model Settings, returning SettingsSerializer.INSTANCE
 * on each call.
 */
package app.data;

import app.model.response.Settings;
import app.model.response.SettingsSerializer;
import kotlinx.serialization.KSerializer;

public final class SettingsCompanion {
    public final KSerializer<Settings> serializer() {
        return SettingsSerializer.INSTANCE;
    }
}

package app.data;

import kotlinx.serialization.KSerializer;

public final class SettingsCompanion {
    /**
     * Returns the shared Settings serializer instance.
     */
    public final KSerializer<Settings> serializer() {
        return SettingsSerializer.INSTANCE;
    }
}

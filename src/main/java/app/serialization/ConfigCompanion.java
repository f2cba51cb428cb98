/*
 * Returns the shared ConfigSerializer instance as the serializer for Config values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Config;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer<Config> serializer() {
        return ConfigSerializer.INSTANCE;
    }
}

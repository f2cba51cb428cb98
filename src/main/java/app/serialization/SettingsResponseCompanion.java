/*
 * Supplies the KSerializer for SettingsResponse by returning SettingsResponseSerializer.INSTANCE.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SettingsResponse;

import kotlinx.serialization.KSerializer;

public final class SettingsResponseCompanion {
    public final KSerializer<SettingsResponse> serializer() {
        return SettingsResponseSerializer.INSTANCE;
    }
}

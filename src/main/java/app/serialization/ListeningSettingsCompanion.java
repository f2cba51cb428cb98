/*
 * Companion accessor that hands out the shared ListeningSettingsSerializer instance for
 * ListeningSettings.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ListeningSettings;

import kotlinx.serialization.KSerializer;

public final class ListeningSettingsCompanion {
    public final KSerializer<ListeningSettings> serializer() {
        return ListeningSettingsSerializer.INSTANCE;
    }
}

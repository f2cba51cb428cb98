/*
 * Supplies the KSerializer for MediaWidgetSettingsResponse through
 * MediaWidgetSettingsResponseSerializer.Companion.getInstance() rather than an INSTANCE field.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.MediaWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class MediaWidgetSettingsResponseCompanion {
    public final KSerializer<MediaWidgetSettingsResponse> serializer() {
        return MediaWidgetSettingsResponseSerializer.Companion.getInstance();
    }
}

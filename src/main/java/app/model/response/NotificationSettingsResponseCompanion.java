/*
 * Supplies the shared NotificationSettingsResponseSerializer instance whenever a serializer for
 * NotificationSettingsResponse values is requested.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class NotificationSettingsResponseCompanion {
    public final KSerializer<NotificationSettingsResponse> serializer() {
        return NotificationSettingsResponseSerializer.INSTANCE;
    }
}

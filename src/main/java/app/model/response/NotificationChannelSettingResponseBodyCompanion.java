/*
 * Supplies the shared NotificationChannelSettingResponseBodySerializer instance whenever a
 * serializer for NotificationChannelSettingResponseBody values is requested.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class NotificationChannelSettingResponseBodyCompanion {
    public final KSerializer<NotificationChannelSettingResponseBody> serializer() {
        return NotificationChannelSettingResponseBodySerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for UserProfileWidgetSettingsResponse by returning
 * UserProfileWidgetSettingsResponseSerializer.INSTANCE whenever serializer() is called.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.UserProfileWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class UserProfileWidgetSettingsResponseCompanion {
    public final KSerializer<UserProfileWidgetSettingsResponse> serializer() {
        return UserProfileWidgetSettingsResponseSerializer.INSTANCE;
    }
}

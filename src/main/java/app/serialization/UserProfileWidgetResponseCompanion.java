/*
 * Supplies the KSerializer for UserProfileWidgetResponse by returning
 * UserProfileWidgetResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.UserProfileWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class UserProfileWidgetResponseCompanion {
    public final KSerializer<UserProfileWidgetResponse> serializer() {
        return UserProfileWidgetResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for ForbiddenErrorPollWidgetResponse by returning
 * ForbiddenErrorPollWidgetResponseSerializer.INSTANCE whenever serializer() is called.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorPollWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class ForbiddenErrorPollWidgetResponseCompanion {
    public final KSerializer<ForbiddenErrorPollWidgetResponse> serializer() {
        return ForbiddenErrorPollWidgetResponseSerializer.INSTANCE;
    }
}

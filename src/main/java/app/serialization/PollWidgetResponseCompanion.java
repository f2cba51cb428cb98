/*
 * Supplies the KSerializer for PollWidgetResponse by returning
 * PollWidgetResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class PollWidgetResponseCompanion {
    public final KSerializer<PollWidgetResponse> serializer() {
        return PollWidgetResponseSerializer.INSTANCE;
    }
}

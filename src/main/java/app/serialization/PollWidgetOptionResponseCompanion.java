/*
 * Supplies the KSerializer for PollWidgetOptionResponse by returning
 * PollWidgetOptionResponseSerializer.INSTANCE from its serializer() method.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollWidgetOptionResponse;

import kotlinx.serialization.KSerializer;

public final class PollWidgetOptionResponseCompanion {
    public final KSerializer<PollWidgetOptionResponse> serializer() {
        return PollWidgetOptionResponseSerializer.INSTANCE;
    }
}

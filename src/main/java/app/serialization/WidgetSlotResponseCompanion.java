/*
 * Supplies the KSerializer for WidgetSlotResponse by returning
 * WidgetSlotResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetSlotResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetSlotResponseCompanion {
    public final KSerializer<WidgetSlotResponse> serializer() {
        return WidgetSlotResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for WidgetResponse by returning WidgetResponseSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetResponseCompanion {
    public final KSerializer<WidgetResponse> serializer() {
        return WidgetResponseSerializer.INSTANCE;
    }
}

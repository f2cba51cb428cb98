/*
 * Supplies the KSerializer for WidgetRowResponse by returning WidgetRowResponseSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetRowResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetRowResponseCompanion {
    public final KSerializer<WidgetRowResponse> serializer() {
        return WidgetRowResponseSerializer.INSTANCE;
    }
}

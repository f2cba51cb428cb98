/*
 * Supplies the KSerializer for DividerWidgetResponse by returning
 * DividerWidgetResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.DividerWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class DividerWidgetResponseCompanion {
    public final KSerializer<DividerWidgetResponse> serializer() {
        return DividerWidgetResponseSerializer.INSTANCE;
    }
}

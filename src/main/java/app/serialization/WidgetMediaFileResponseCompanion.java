/*
 * Supplies the KSerializer for WidgetMediaFileResponse by returning
 * WidgetMediaFileResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetMediaFileResponseCompanion {
    public final KSerializer<WidgetMediaFileResponse> serializer() {
        return WidgetMediaFileResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for DownloadsWidgetResponse by returning the static
 * DownloadsWidgetResponseSerializer.INSTANCE, creating nothing per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.DownloadsWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class DownloadsWidgetResponseSerializerAccess {
    public final KSerializer<DownloadsWidgetResponse> serializer() {
        return DownloadsWidgetResponseSerializer.INSTANCE;
    }

}

/*
 * Supplies the KSerializer for DownloadWidgetDataResponse by returning
 * DownloadWidgetDataResponseSerializer.INSTANCE from its serializer() method.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.DownloadWidgetDataResponse;

import kotlinx.serialization.KSerializer;

public final class DownloadWidgetDataResponseCompanion {
    public final KSerializer<DownloadWidgetDataResponse> serializer() {
        return DownloadWidgetDataResponseSerializer.INSTANCE;
    }
}

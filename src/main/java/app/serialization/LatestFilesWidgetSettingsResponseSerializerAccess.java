/*
 * Supplies the KSerializer for LatestFilesWidgetSettingsResponse by returning the static
 * LatestFilesWidgetSettingsResponseSerializer.INSTANCE field, without per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestFilesWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class LatestFilesWidgetSettingsResponseSerializerAccess {
    public final KSerializer<LatestFilesWidgetSettingsResponse> serializer() {
        return LatestFilesWidgetSettingsResponseSerializer.INSTANCE;
    }
}

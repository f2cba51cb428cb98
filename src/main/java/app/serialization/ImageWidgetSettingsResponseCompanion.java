/*
 * Companion accessor that returns the shared ImageWidgetSettingsResponseSerializer instance for
 * encoding and decoding ImageWidgetSettingsResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ImageWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class ImageWidgetSettingsResponseCompanion {
    public final KSerializer<ImageWidgetSettingsResponse> serializer() {
        return ImageWidgetSettingsResponseSerializer.INSTANCE;
    }
}

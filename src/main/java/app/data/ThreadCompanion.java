/*
 * Supplies a serializer for ImageWidgetSettings, returning the
 * ImageWidgetSettingsSerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ThreadCompanion {
    public final KSerializer<ImageWidgetSettings> serializer() {
        return ImageWidgetSettingsSerializer.INSTANCE;
    }
}

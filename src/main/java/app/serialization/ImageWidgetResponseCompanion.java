/*
 * Supplies the serializer for ImageWidgetResponse by returning the singleton
 * ImageWidgetResponseSerializer each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ImageWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class ImageWidgetResponseCompanion {
    public final KSerializer<ImageWidgetResponse> serializer() {
        return ImageWidgetResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the one WidgetImageResponseSerializer instance as the serializer for WidgetImageResponse
 * values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetImageResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetImageResponseCompanion {
    public final KSerializer<WidgetImageResponse> serializer() {
        return WidgetImageResponseSerializer.INSTANCE;
    }
}

/*
 * Returns ButtonWidgetResponseSerializer.INSTANCE as the KSerializer for ButtonWidgetResponse,
 * reading a static field on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ButtonWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class ButtonWidgetResponseSerializerAccess {
    public final KSerializer<ButtonWidgetResponse> serializer() {
        return ButtonWidgetResponseSerializer.INSTANCE;
    }
}

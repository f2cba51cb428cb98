/*
 * Supplies the WidgetCallOutClassResponse serializer by returning the static
 * WidgetCallOutClassResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetCallOutClassResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetCallOutClassResponseSerializerHolder {
    public final KSerializer<WidgetCallOutClassResponse> serializer() {
        return WidgetCallOutClassResponseSerializer.instance;
    }
}

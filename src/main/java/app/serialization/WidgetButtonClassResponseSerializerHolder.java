/*
 * Supplies the WidgetButtonClassResponse serializer by returning the static
 * WidgetButtonClassResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetButtonClassResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetButtonClassResponseSerializerHolder {
    public final KSerializer<WidgetButtonClassResponse> serializer() {
        return WidgetButtonClassResponseSerializer.instance;
    }
}

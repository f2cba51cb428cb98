/*
 * Supplies the WidgetAppResponse serializer by returning the static
 * WidgetAppResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WidgetAppResponse;

import kotlinx.serialization.KSerializer;

public final class WidgetAppResponseSerializerHolder {
    public final KSerializer<WidgetAppResponse> serializer() {
        return WidgetAppResponseSerializer.instance;
    }
}

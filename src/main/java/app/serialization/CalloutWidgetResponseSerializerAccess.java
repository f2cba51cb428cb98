/*
 * Returns CalloutWidgetResponseSerializer.INSTANCE as the KSerializer for CalloutWidgetResponse,
 * by reading a static field.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.CalloutWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class CalloutWidgetResponseSerializerAccess {
    public final KSerializer<CalloutWidgetResponse> serializer() {
        return CalloutWidgetResponseSerializer.INSTANCE;
    }
}

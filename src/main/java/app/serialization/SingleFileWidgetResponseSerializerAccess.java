/*
 * Returns SingleFileWidgetResponseSerializer.INSTANCE as the KSerializer for
 * SingleFileWidgetResponse, building nothing new on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SingleFileWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class SingleFileWidgetResponseSerializerAccess {
    public final KSerializer<SingleFileWidgetResponse> serializer() {
        return SingleFileWidgetResponseSerializer.INSTANCE;
    }
}

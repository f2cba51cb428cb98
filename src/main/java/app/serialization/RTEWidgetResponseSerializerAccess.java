/*
 * Hands out RTEWidgetResponseSerializer.INSTANCE as the KSerializer for RTEWidgetResponse, through
 * a single static field read.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.RTEWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class RTEWidgetResponseSerializerAccess {
    public final KSerializer<RTEWidgetResponse> serializer() {
        return RTEWidgetResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the shared kotlinx KSerializer for AnalyticsPayloadRequest by reading it from its
 * serializer's companion INSTANCE accessor.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest;

import kotlinx.serialization.KSerializer;

public final class AnalyticsPayloadRequestSerializers {
    public final KSerializer<AnalyticsPayloadRequest> serializer() {
        return AnalyticsPayloadRequestSerializer.Companion.getINSTANCE();
    }
}

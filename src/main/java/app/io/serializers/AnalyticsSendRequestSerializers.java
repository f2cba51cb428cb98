/*
 * Hands out the kotlinx KSerializer for AnalyticsSendRequest, fetched from its serializer's
 * companion INSTANCE accessor on each call.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.AnalyticsSendRequest;

import kotlinx.serialization.KSerializer;

public final class AnalyticsSendRequestSerializers {
    public final KSerializer<AnalyticsSendRequest> serializer() {
        return AnalyticsSendRequestSerializer.Companion.getINSTANCE();
    }
}

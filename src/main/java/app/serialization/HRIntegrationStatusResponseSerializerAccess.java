/*
 * Returns HRIntegrationStatusResponseSerializer.INSTANCE as the KSerializer for
 * HRIntegrationStatusResponse, creating nothing new on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.HRIntegrationStatusResponse;

import kotlinx.serialization.KSerializer;

public final class HRIntegrationStatusResponseSerializerAccess {
    public final KSerializer<HRIntegrationStatusResponse> serializer() {
        return HRIntegrationStatusResponseSerializer.INSTANCE;
    }
}

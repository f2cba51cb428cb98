/*
 * Supplies the shared SubscriptionInfoResponseSerializer instance as the serializer for
 * SubscriptionInfoResponse values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SubscriptionInfoResponseCompanion {
    public final KSerializer<SubscriptionInfoResponse> serializer() {
        return SubscriptionInfoResponseSerializer.INSTANCE;
    }
}

/*
 * Returns the value held in SubscriptionInfo.cachedSerializer, read via getValue() and cast to a
 * SubscriptionInfo serializer.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SubscriptionInfoCompanion {
    public final KSerializer<SubscriptionInfo> serializer() {
        return (KSerializer) SubscriptionInfo.cachedSerializer.getValue();
    }
}

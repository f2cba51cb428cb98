/*
 * Returns the SubscriptionInfoResponse serializer by handing back
 * SubscriptionInfoResponseSerializer.INSTANCE, which, like the model, lives in app.model.response.
 */
package app.serialization;

import app.model.response.SubscriptionInfoResponse;
import app.model.response.SubscriptionInfoResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class SubscriptionInfoResponseSerializerHolder {
    public final KSerializer<SubscriptionInfoResponse> serializer() {
        return SubscriptionInfoResponseSerializer.INSTANCE;
    }
}

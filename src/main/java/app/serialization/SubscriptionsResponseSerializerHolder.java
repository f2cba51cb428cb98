/*
 * Supplies the SubscriptionsResponse serializer by returning the static
 * SubscriptionsResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SubscriptionsResponse;

import kotlinx.serialization.KSerializer;

public final class SubscriptionsResponseSerializerHolder {
    public final KSerializer<SubscriptionsResponse> serializer() {
        return SubscriptionsResponseSerializer.instance;
    }
}

/*
 * Companion accessor returning the shared SubscriptionsSendersResponseSerializer instance for
 * SubscriptionsSendersResponse encoding and decoding.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SubscriptionsSendersResponse;

import kotlinx.serialization.KSerializer;

public final class SubscriptionsSendersResponseCompanion {
    public final KSerializer<SubscriptionsSendersResponse> serializer() {
        return SubscriptionsSendersResponseSerializer.INSTANCE;
    }
}

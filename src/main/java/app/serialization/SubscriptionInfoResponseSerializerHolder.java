package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SubscriptionInfoResponse;

import kotlinx.serialization.KSerializer;

/**
 * Holder for SubscriptionInfoResponse; each call hands back the single shared serializer instance.
 */
public final class SubscriptionInfoResponseSerializerHolder {
    public final KSerializer<SubscriptionInfoResponse> serializer() {
        return SubscriptionInfoResponseSerializer.INSTANCE;
    }
}

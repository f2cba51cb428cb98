package app.data;

import com.quaranix.messenger.android.io.persistence.data.Subscription;

import kotlinx.serialization.KSerializer;

public final class SubscriptionCompanion2 {
    public final KSerializer<Subscription> serializer() {
        // Always hands back the shared singleton, so callers never get a fresh serializer per
        // call.
        return SubscriptionSerializer.INSTANCE;
    }
}

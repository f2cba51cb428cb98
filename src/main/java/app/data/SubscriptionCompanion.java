/*
 * Supplies the serializer for UnknownStoryContentBlockResponse, returning the shared
 * UnknownStoryContentBlockResponseSerializer.INSTANCE singleton each time it is called.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.UnknownStoryContentBlockResponse;

import kotlinx.serialization.KSerializer;

public final class SubscriptionCompanion {
    public final KSerializer<UnknownStoryContentBlockResponse> serializer() {
        return UnknownStoryContentBlockResponseSerializer.INSTANCE;
    }
}

package app.data;

import com.quaranix.messenger.android.io.persistence.data.StoryContentBlockResponse;

import kotlinx.serialization.KSerializer;

public final class StoryContentBlockResponseCompanion {
    public final KSerializer<StoryContentBlockResponse> serializer() {
        // The serializer's singleton is returned for the persistence-layer
        // StoryContentBlockResponse type, shared across calls.
        return StoryContentBlockResponseSerializer.INSTANCE;
    }
}

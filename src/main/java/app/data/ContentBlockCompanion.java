package app.data;

import com.quaranix.messenger.android.io.persistence.data.ContentBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class ContentBlockCompanion {
    public final KSerializer<ContentBlockDataResponse> serializer() {
        // The serializer is created lazily and cached in the delegate, so every call returns the
        // same instance.
        return (KSerializer) ContentBlockDataResponse.$cachedSerializer$delegate.getValue();
    }
}

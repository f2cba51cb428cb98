package app.data;

import com.quaranix.messenger.android.io.persistence.data.UnknownBlockDataResponse;

import kotlinx.serialization.KSerializer;

public final class PageCompanion {
    /**
     * Returns the shared UnknownBlockDataResponse serializer instance.
     */
    public final KSerializer<UnknownBlockDataResponse> serializer() {
        return UnknownBlockDataResponseSerializer.INSTANCE;
    }
}

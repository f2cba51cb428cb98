package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketMessage;

import kotlinx.serialization.KSerializer;

public final class CachedSerializedModelAccess {
    public final KSerializer<WebSocketMessage> serializer() {
        // Reads the lazily cached serializer, so it is built on first access and reused after
        // that; the raw cast is unchecked.
        return (KSerializer) WebSocketMessage.$cachedSerializer$delegate.getValue();
    }
}

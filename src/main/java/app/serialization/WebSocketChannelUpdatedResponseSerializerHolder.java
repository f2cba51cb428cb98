package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelUpdatedResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelUpdatedResponseSerializer;

import kotlinx.serialization.KSerializer;

/**
 * Unlike the other holders, this one imports its serializer from the model package rather than
 * from this package, so the import must follow that class if it moves.
 */
public final class WebSocketChannelUpdatedResponseSerializerHolder {
    public final KSerializer<WebSocketChannelUpdatedResponse> serializer() {
        return WebSocketChannelUpdatedResponseSerializer.instance;
    }
}

/*
 * Unlike its sibling accessors, gets the serializer by asking WebSocketMessageCreatedResponse's
 * own Companion instead of reading a serializer singleton directly.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketMessageCreatedResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketMessageCreatedResponseCompanion {
    public final KSerializer<WebSocketMessageCreatedResponse> serializer() {
        return WebSocketMessageCreatedResponse.Companion.serializer();
    }
}

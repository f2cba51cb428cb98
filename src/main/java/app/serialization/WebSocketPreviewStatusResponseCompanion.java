/*
 * Companion accessor that returns the shared WebSocketPreviewStatusResponseSerializer instance for
 * encoding and decoding WebSocketPreviewStatusResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketPreviewStatusResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketPreviewStatusResponseCompanion {
    public final KSerializer<WebSocketPreviewStatusResponse> serializer() {
        return WebSocketPreviewStatusResponseSerializer.INSTANCE;
    }
}

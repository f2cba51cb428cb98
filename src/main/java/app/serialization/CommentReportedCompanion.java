/*
 * Supplies the KSerializer for the nested WebSocketResponse.CommentWebSocketResponse.Reported type
 * by delegating to that nested type's Companion.serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse;

import kotlinx.serialization.KSerializer;

public final class CommentReportedCompanion {
    public final KSerializer<WebSocketResponse.CommentWebSocketResponse.Reported> serializer() {
        return WebSocketResponse.CommentWebSocketResponse.Reported.Companion.serializer();
    }
}

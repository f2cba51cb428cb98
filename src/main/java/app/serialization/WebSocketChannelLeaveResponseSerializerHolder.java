/*
 * Unlike most holders, this one reads no static field; it forwards to the serializer() method on
 * WebSocketChannelLeaveResponse's Kotlin companion object.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelLeaveResponse;

import kotlinx.serialization.KSerializer;

public final class WebSocketChannelLeaveResponseSerializerHolder {
    public final KSerializer<WebSocketChannelLeaveResponse> serializer() {
        return WebSocketChannelLeaveResponse.Companion.serializer();
    }
}

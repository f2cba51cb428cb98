/*
 * Returns WebLoginResponseSerializer.INSTANCE as the KSerializer for WebLoginResponse, reading a
 * static field each time.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WebLoginResponse;

import kotlinx.serialization.KSerializer;

public final class WebLoginResponseSerializerAccess {
    public final KSerializer<WebLoginResponse> serializer() {
        return WebLoginResponseSerializer.INSTANCE;
    }
}

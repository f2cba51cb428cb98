/*
 * Hands out HeadlineResponseSerializer.INSTANCE as the KSerializer for HeadlineResponse, reading a
 * static field per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.HeadlineResponse;

import kotlinx.serialization.KSerializer;

public final class HeadlineResponseSerializerAccess {
    public final KSerializer<HeadlineResponse> serializer() {
        return HeadlineResponseSerializer.INSTANCE;
    }
}

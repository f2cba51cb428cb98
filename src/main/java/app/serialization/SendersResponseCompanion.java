/*
 * Supplies the KSerializer for SendersResponse by returning SendersResponseSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SendersResponse;

import kotlinx.serialization.KSerializer;

public final class SendersResponseCompanion {
    public final KSerializer<SendersResponse> serializer() {
        return SendersResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for the imported payload model by returning its INSTANCE serializer.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FirebasePayload;

import kotlinx.serialization.KSerializer;

public final class FirebasePayloadCompanion {
    public final KSerializer<FirebasePayload> serializer() {
        return FirebasePayloadSerializer.INSTANCE;
    }
}

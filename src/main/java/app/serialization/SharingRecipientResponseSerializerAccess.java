/*
 * Returns SharingRecipientResponseSerializer.INSTANCE as the KSerializer for
 * SharingRecipientResponse, through a static field read with no construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SharingRecipientResponse;

import kotlinx.serialization.KSerializer;

public final class SharingRecipientResponseSerializerAccess {
        public final KSerializer<SharingRecipientResponse> serializer() {
            return SharingRecipientResponseSerializer.INSTANCE;
        }
}

/*
 * Supplies the KSerializer for SenderTargetParams by returning
 * SenderTargetParamsSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SenderTargetParams;

import kotlinx.serialization.KSerializer;

public final class SenderTargetParamsCompanion {
    public final KSerializer<SenderTargetParams> serializer() {
        return SenderTargetParamsSerializer.INSTANCE;
    }
}

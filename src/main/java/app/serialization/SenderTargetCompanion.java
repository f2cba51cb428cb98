/*
 * Supplies the KSerializer for SenderTarget by returning SenderTargetSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SenderTarget;

import kotlinx.serialization.KSerializer;

public final class SenderTargetCompanion {
    public final KSerializer<SenderTarget> serializer() {
        return SenderTargetSerializer.INSTANCE;
    }
}

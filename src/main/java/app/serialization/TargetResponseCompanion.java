/*
 * Supplies the KSerializer for TargetResponse by returning TargetResponseSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetResponse;

import kotlinx.serialization.KSerializer;

public final class TargetResponseCompanion {
    public final KSerializer<TargetResponse> serializer() {
        return TargetResponseSerializer.INSTANCE;
    }
}

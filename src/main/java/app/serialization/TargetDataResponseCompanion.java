/*
 * Supplies the KSerializer for TargetDataResponse by returning
 * TargetDataResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetDataResponse;

import kotlinx.serialization.KSerializer;

public final class TargetDataResponseCompanion {
    public final KSerializer<TargetDataResponse> serializer() {
        return TargetDataResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for TargetParamsResponse by returning
 * TargetParamsResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetParamsResponse;

import kotlinx.serialization.KSerializer;

public final class TargetParamsResponseCompanion {
    public final KSerializer<TargetParamsResponse> serializer() {
        return TargetParamsResponseSerializer.INSTANCE;
    }
}

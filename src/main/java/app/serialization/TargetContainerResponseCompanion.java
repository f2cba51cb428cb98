/*
 * Companion accessor returning the shared TargetContainerResponseSerializer instance for
 * TargetContainerResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetContainerResponse;

import kotlinx.serialization.KSerializer;

public final class TargetContainerResponseCompanion {
    public final KSerializer<TargetContainerResponse> serializer() {
        return TargetContainerResponseSerializer.INSTANCE;
    }
}

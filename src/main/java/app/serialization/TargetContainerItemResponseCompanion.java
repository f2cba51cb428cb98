/*
 * Returns the one TargetContainerItemResponseSerializer instance, the serializer used for
 * TargetContainerItemResponse objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetContainerItemResponse;

import kotlinx.serialization.KSerializer;

public final class TargetContainerItemResponseCompanion {
    public final KSerializer<TargetContainerItemResponse> serializer() {
        return TargetContainerItemResponseSerializer.INSTANCE;
    }
}

/*
 * Supplies the KSerializer for SenderItemResponse by returning
 * SenderItemResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SenderItemResponse;

import kotlinx.serialization.KSerializer;

public final class SenderItemResponseCompanion {
    public final KSerializer<SenderItemResponse> serializer() {
        return SenderItemResponseSerializer.INSTANCE;
    }
}

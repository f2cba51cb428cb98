/*
 * Supplies the SenderItemResponseSerializer instance from app.serialization as the serializer for
 * the SenderItemResponse type defined in the receive model package.
 */
package app.model.response;

import app.serialization.SenderItemResponseSerializer;
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse;

import kotlinx.serialization.KSerializer;

public final class SenderItemResponseCompanion {
    public final KSerializer<SenderItemResponse> serializer() {
        return SenderItemResponseSerializer.INSTANCE;
    }
}

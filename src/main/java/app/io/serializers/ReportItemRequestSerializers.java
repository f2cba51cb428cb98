/*
 * Supplies the kotlinx KSerializer for ReportItemRequest through the static
 * ReportItemRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.ReportItemRequest;

import kotlinx.serialization.KSerializer;

public final class ReportItemRequestSerializers {
    public final KSerializer<ReportItemRequest> serializer() {
        return ReportItemRequestSerializer.instance;
    }
}

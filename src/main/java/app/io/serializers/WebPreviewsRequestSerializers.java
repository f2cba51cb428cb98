/*
 * Supplies the kotlinx KSerializer for WebPreviewsRequest by returning the static
 * WebPreviewsRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.WebPreviewsRequest;

import kotlinx.serialization.KSerializer;

public final class WebPreviewsRequestSerializers {
    public final KSerializer<WebPreviewsRequest> serializer() {
        return WebPreviewsRequestSerializer.instance;
    }
}

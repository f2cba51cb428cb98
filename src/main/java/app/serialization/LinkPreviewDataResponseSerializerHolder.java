/*
 * Supplies the LinkPreviewDataResponse serializer by returning the static
 * LinkPreviewDataResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LinkPreviewDataResponse;

import kotlinx.serialization.KSerializer;

public final class LinkPreviewDataResponseSerializerHolder {
    public final KSerializer<LinkPreviewDataResponse> serializer() {
        return LinkPreviewDataResponseSerializer.instance;
    }
}

/*
 * Supplies the shared LinkPreviewRequestSerializer instance as the serializer for
 * LinkPreviewRequest values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class LinkPreviewRequestCompanion {
    public final KSerializer<LinkPreviewRequest> serializer() {
        return LinkPreviewRequestSerializer.instance;
    }
}

/*
 * Returns the shared TeaserImageUrlsSerializer instance, typed as the serializer for LinkInfo.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class LinkInfoCompanion {
    public final KSerializer<LinkInfo> serializer() {
        return TeaserImageUrlsSerializer.INSTANCE;
    }
}

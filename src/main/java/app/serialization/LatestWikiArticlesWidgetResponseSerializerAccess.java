/*
 * Returns LatestWikiArticlesWidgetResponseSerializer.INSTANCE as the KSerializer for
 * LatestWikiArticlesWidgetResponse, reading one static field and building nothing.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestWikiArticlesWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class LatestWikiArticlesWidgetResponseSerializerAccess {
    public final KSerializer<LatestWikiArticlesWidgetResponse> serializer() {
        return LatestWikiArticlesWidgetResponseSerializer.INSTANCE;
    }
}

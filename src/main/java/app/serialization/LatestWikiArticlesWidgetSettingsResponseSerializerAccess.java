/*
 * Hands out LatestWikiArticlesWidgetSettingsResponseSerializer.INSTANCE as the KSerializer for
 * LatestWikiArticlesWidgetSettingsResponse, by a static field read with no new object per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestWikiArticlesWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class LatestWikiArticlesWidgetSettingsResponseSerializerAccess {

    public final KSerializer<LatestWikiArticlesWidgetSettingsResponse> serializer() {
        return LatestWikiArticlesWidgetSettingsResponseSerializer.INSTANCE;
    }
}

/*
 * Returns LatestBlogArticlesWidgetSettingsResponseSerializer.INSTANCE as the KSerializer for
 * LatestBlogArticlesWidgetSettingsResponse, through one static field read and no construction on
 * each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestBlogArticlesWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class LatestBlogArticlesWidgetSettingsResponseSerializerAccess {
    public final KSerializer<LatestBlogArticlesWidgetSettingsResponse> serializer() {
        return LatestBlogArticlesWidgetSettingsResponseSerializer.INSTANCE;
    }
}

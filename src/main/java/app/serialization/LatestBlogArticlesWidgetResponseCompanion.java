/*
 * Supplies the KSerializer for LatestBlogArticlesWidgetResponse by returning
 * LatestBlogArticlesWidgetResponseSerializer.INSTANCE whenever serializer() is called.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestBlogArticlesWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class LatestBlogArticlesWidgetResponseCompanion {
    public final KSerializer<LatestBlogArticlesWidgetResponse> serializer() {
        return LatestBlogArticlesWidgetResponseSerializer.INSTANCE;
    }
}

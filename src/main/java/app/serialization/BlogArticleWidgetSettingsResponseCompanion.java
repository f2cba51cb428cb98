/*
 * Supplies the kotlinx.serialization KSerializer for BlogArticleWidgetSettingsResponse by
 * returning BlogArticleWidgetSettingsResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogArticleWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class BlogArticleWidgetSettingsResponseCompanion {
    public final KSerializer<BlogArticleWidgetSettingsResponse> serializer() {
        return BlogArticleWidgetSettingsResponseSerializer.INSTANCE;
    }
}

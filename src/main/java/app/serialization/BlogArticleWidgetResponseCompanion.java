/*
 * Returns the singleton BlogArticleWidgetResponseSerializer as the kotlinx.serialization
 * serializer for BlogArticleWidgetResponse objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BlogArticleWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class BlogArticleWidgetResponseCompanion {
    public final KSerializer<BlogArticleWidgetResponse> serializer() {
        return BlogArticleWidgetResponseSerializer.INSTANCE;
    }
}

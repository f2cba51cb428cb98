/*
 * Supplies the serializer for WikiArticleWidget, returning the shared
 * WikiArticleWidgetSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget;

import kotlinx.serialization.KSerializer;

public final class WikiWidgetCompanion {
    public final KSerializer<WikiArticleWidget> serializer() {
        return WikiArticleWidgetSerializer.INSTANCE;
    }
}

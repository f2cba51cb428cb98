/*
 * Supplies the KSerializer for WikiArticleWidgetResponse by returning the static
 * WikiArticleWidgetResponseSerializer.INSTANCE, without per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleWidgetResponseSerializerAccess {
    public final KSerializer<WikiArticleWidgetResponse> serializer() {
        return WikiArticleWidgetResponseSerializer.INSTANCE;
    }
}

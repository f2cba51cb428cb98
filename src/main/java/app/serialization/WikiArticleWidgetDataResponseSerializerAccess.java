/*
 * Returns WikiArticleWidgetDataResponseSerializer.INSTANCE as the KSerializer for
 * WikiArticleWidgetDataResponse, creating no new object on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetDataResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleWidgetDataResponseSerializerAccess {
    public final KSerializer<WikiArticleWidgetDataResponse> serializer() {
        return WikiArticleWidgetDataResponseSerializer.INSTANCE;
    }
}

/*
 * Returns WikiArticleWidgetSettingsResponseSerializer.INSTANCE as the KSerializer for
 * WikiArticleWidgetSettingsResponse, through a single static field read and nothing built per
 * call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleWidgetSettingsResponseSerializerAccess {
    public final KSerializer<WikiArticleWidgetSettingsResponse> serializer() {
        return WikiArticleWidgetSettingsResponseSerializer.INSTANCE;
    }
}

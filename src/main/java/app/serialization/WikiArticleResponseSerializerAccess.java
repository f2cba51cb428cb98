/*
 * Returns WikiArticleResponseSerializer.INSTANCE as the KSerializer for WikiArticleResponse,
 * building nothing new on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse;

import kotlinx.serialization.KSerializer;

public final class WikiArticleResponseSerializerAccess {
    public final KSerializer<WikiArticleResponse> serializer() {
        return WikiArticleResponseSerializer.INSTANCE;
    }
}

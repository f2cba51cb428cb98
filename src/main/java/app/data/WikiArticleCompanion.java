/*
 * Supplies the serializer for WikiArticle, returning the shared WikiArticleSerializer.INSTANCE
 * singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.WikiArticle;

import kotlinx.serialization.KSerializer;

public final class WikiArticleCompanion {
    public final KSerializer<WikiArticle> serializer() {
        return WikiArticleSerializer.INSTANCE;
    }
}

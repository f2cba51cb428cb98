/*
 * Supplies the serializer for NewsOriginalAuthor, returning the shared
 * NewsOriginalAuthorSerializer.INSTANCE singleton on each call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor;

import kotlinx.serialization.KSerializer;

public final class NewsAuthorCompanion {
    public final KSerializer<NewsOriginalAuthor> serializer() {
        return NewsOriginalAuthorSerializer.INSTANCE;
    }
}

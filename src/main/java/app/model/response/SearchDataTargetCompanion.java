/*
 * Returns the shared ArticleContextSerializer instance, typed as the serializer for
 * SearchDataTarget.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SearchDataTargetCompanion {
    public final KSerializer<SearchDataTarget> serializer() {
        return ArticleContextSerializer.instance;
    }
}

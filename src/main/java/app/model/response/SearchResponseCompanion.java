/*
 * Supplies the shared GlobalSearchResultSerializer instance, the same one
 * GlobalSearchResultCompanion returns.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SearchResponseCompanion {
    public final KSerializer<GlobalSearchResult> serializer() {
        return GlobalSearchResultSerializer.instance;
    }
}

/*
 * Delegates to the Companion of SearchHitExtensions, so it yields whatever serializer that
 * companion returns.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SearchHitExtensionCompanion {
    public final KSerializer<SearchHitExtensions> serializer() {
        return SearchHitExtensions.Companion.serializer();
    }
}

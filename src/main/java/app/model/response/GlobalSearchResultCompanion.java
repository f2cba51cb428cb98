/*
 * Supplies the shared GlobalSearchResultSerializer instance as the serializer for
 * GlobalSearchResult values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class GlobalSearchResultCompanion {
    public final KSerializer<GlobalSearchResult> serializer() {
        return GlobalSearchResultSerializer.instance;
    }
}

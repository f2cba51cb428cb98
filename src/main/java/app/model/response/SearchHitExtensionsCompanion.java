/*
 * Supplies the shared ExtensionsSerializer instance as the serializer for SearchHitExtensions
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SearchHitExtensionsCompanion {
    public final KSerializer<SearchHitExtensions> serializer() {
        return ExtensionsSerializer.INSTANCE;
    }
}

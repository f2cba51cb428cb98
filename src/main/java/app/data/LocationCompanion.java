/*
 * Supplies a serializer for ArticleTarget, returning the ArticleTargetSerializer.INSTANCE
 * singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class LocationCompanion {
    public final KSerializer<ArticleTarget> serializer() {
        return ArticleTargetSerializer.INSTANCE;
    }
}

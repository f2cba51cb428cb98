/*
 * Obtains the WikiArticleItem serializer through the getINSTANCE() getter on the companion of
 * WikiArticleItemSerializer.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class WikiArticleItemCompanion {
    public final KSerializer<WikiArticleItem> serializer() {
        return WikiArticleItemSerializer.Companion.getINSTANCE();
    }
}

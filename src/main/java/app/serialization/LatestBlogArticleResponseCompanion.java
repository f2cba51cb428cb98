/*
 * Supplies the KSerializer for LatestBlogArticleResponse by returning
 * LatestBlogArticleResponseSerializer.INSTANCE from its serializer() method.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LatestBlogArticleResponse;

import kotlinx.serialization.KSerializer;

public final class LatestBlogArticleResponseCompanion {
    public final KSerializer<LatestBlogArticleResponse> serializer() {
        return LatestBlogArticleResponseSerializer.INSTANCE;
    }
}

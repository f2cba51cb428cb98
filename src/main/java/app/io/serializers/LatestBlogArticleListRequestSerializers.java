/*
 * Returns the KSerializer for LatestBlogArticleListRequest by asking the model's own companion for
 * it, not a separate serializer class.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.LatestBlogArticleListRequest;

import kotlinx.serialization.KSerializer;

public final class LatestBlogArticleListRequestSerializers {
    public final KSerializer<LatestBlogArticleListRequest> serializer() {
        return LatestBlogArticleListRequest.Companion.serializer();
    }
}

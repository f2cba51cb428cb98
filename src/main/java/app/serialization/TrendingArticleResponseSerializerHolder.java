/*
 * Supplies the TrendingArticleResponse serializer by returning the static
 * TrendingArticleResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TrendingArticleResponse;

import kotlinx.serialization.KSerializer;

public final class TrendingArticleResponseSerializerHolder {
    public final KSerializer<TrendingArticleResponse> serializer() {
        return TrendingArticleResponseSerializer.instance;
    }
}

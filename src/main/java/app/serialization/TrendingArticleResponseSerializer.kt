/*
 * Wraps the plugin serializer of TrendingArticleResponse in a class, so callers can either create
 * their own object or use the shared instance in the companion.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.TrendingArticleResponse
import kotlinx.serialization.KSerializer

/** Serializer of TrendingArticleResponse, as the plugin makes it; the accessors name it by this class. */
class TrendingArticleResponseSerializer : KSerializer<TrendingArticleResponse> by TrendingArticleResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TrendingArticleResponseSerializer()
    }
}

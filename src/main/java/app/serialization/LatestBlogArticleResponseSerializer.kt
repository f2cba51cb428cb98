package app.serialization

import com.quaranix.messenger.android.io.model.receive.LatestBlogArticleResponse
import kotlinx.serialization.KSerializer

/** Serializer of LatestBlogArticleResponse, as the plugin makes it; the accessors name it by this class. */
object LatestBlogArticleResponseSerializer : KSerializer<LatestBlogArticleResponse> by LatestBlogArticleResponse.serializer()

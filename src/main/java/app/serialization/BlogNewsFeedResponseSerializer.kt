package app.serialization

import com.quaranix.messenger.android.io.model.receive.BlogNewsFeedResponse
import kotlinx.serialization.KSerializer

/** Serializer of BlogNewsFeedResponse, as the plugin makes it; the accessors name it by this class. */
object BlogNewsFeedResponseSerializer : KSerializer<BlogNewsFeedResponse> by BlogNewsFeedResponse.serializer()

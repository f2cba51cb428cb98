package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeaturedPostResponse
import kotlinx.serialization.KSerializer

/** Serializer of FeaturedPostResponse, as the plugin makes it; the accessors name it by this class. */
object FeaturedPostResponseSerializer : KSerializer<FeaturedPostResponse> by FeaturedPostResponse.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import kotlinx.serialization.KSerializer

/** Serializer of BlogItemDetailResponse, as the plugin makes it; the accessors name it by this class. */
object BlogItemDetailResponseSerializer : KSerializer<BlogItemDetailResponse> by BlogItemDetailResponse.serializer()

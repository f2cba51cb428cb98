package app.serialization

import com.quaranix.messenger.android.io.model.receive.TeaserSlideResponse
import kotlinx.serialization.KSerializer

/** Serializer of TeaserSlideResponse, as the plugin makes it; the accessors name it by this class. */
object TeaserSlideResponseSerializer : KSerializer<TeaserSlideResponse> by TeaserSlideResponse.serializer()

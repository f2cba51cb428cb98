package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeaturesResponse
import kotlinx.serialization.KSerializer

/** Serializer of FeaturesResponse, as the plugin makes it; the accessors name it by this class. */
object FeaturesResponseSerializer : KSerializer<FeaturesResponse> by FeaturesResponse.serializer()

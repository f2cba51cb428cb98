package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeaturesResponseData
import kotlinx.serialization.KSerializer

/** Serializer of FeaturesResponseData, as the plugin makes it; the accessors name it by this class. */
object FeaturesResponseDataSerializer : KSerializer<FeaturesResponseData> by FeaturesResponseData.serializer()

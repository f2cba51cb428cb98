package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchTargetParamsResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchTargetParamsResponse, as the plugin makes it; the accessors name it by this class. */
object SearchTargetParamsResponseSerializer : KSerializer<SearchTargetParamsResponse> by SearchTargetParamsResponse.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchTargetResponse
import kotlinx.serialization.KSerializer

/** Serializer of SearchTargetResponse, as the plugin makes it; the accessors name it by this class. */
object SearchTargetResponseSerializer : KSerializer<SearchTargetResponse> by SearchTargetResponse.serializer()

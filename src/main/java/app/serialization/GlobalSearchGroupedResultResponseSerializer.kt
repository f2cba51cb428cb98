package app.serialization

import com.quaranix.messenger.android.io.model.receive.GlobalSearchGroupedResultResponse
import kotlinx.serialization.KSerializer

/** Serializer of GlobalSearchGroupedResultResponse, as the plugin makes it; the accessors name it by this class. */
object GlobalSearchGroupedResultResponseSerializer : KSerializer<GlobalSearchGroupedResultResponse> by GlobalSearchGroupedResultResponse.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.SegmentsItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of SegmentsItemResponse, as the plugin makes it; the accessors name it by this class. */
object SegmentsItemResponseSerializer : KSerializer<SegmentsItemResponse> by SegmentsItemResponse.serializer()

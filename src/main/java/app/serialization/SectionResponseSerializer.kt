package app.serialization

import com.quaranix.messenger.android.io.model.receive.SectionResponse
import kotlinx.serialization.KSerializer

/** Serializer of SectionResponse, as the plugin makes it; the accessors name it by this class. */
object SectionResponseSerializer : KSerializer<SectionResponse> by SectionResponse.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.TypeResponse
import kotlinx.serialization.KSerializer

/** Serializer of TypeResponse, as the plugin makes it; the accessors name it by this class. */
object TypeResponseSerializer : KSerializer<TypeResponse> by TypeResponse.serializer()

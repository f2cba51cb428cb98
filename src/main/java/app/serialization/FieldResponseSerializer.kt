package app.serialization

import com.quaranix.messenger.android.io.model.receive.FieldResponse
import kotlinx.serialization.KSerializer

/** Serializer of FieldResponse, as the plugin makes it; the accessors name it by this class. */
object FieldResponseSerializer : KSerializer<FieldResponse> by FieldResponse.serializer()

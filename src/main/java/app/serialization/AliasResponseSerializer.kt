package app.serialization

import com.quaranix.messenger.android.io.model.receive.AliasResponse
import kotlinx.serialization.KSerializer

/** Serializer of AliasResponse, as the plugin makes it; the accessors name it by this class. */
object AliasResponseSerializer : KSerializer<AliasResponse> by AliasResponse.serializer()

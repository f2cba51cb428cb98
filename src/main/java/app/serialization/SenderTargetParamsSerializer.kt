package app.serialization

import com.quaranix.messenger.android.io.model.receive.SenderTargetParams
import kotlinx.serialization.KSerializer

/** Serializer of SenderTargetParams, as the plugin makes it; the accessors name it by this class. */
object SenderTargetParamsSerializer : KSerializer<SenderTargetParams> by SenderTargetParams.serializer()

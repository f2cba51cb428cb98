package app.serialization

import com.quaranix.messenger.android.io.model.receive.SenderTarget
import kotlinx.serialization.KSerializer

/** Serializer of SenderTarget, as the plugin makes it; the accessors name it by this class. */
object SenderTargetSerializer : KSerializer<SenderTarget> by SenderTarget.serializer()

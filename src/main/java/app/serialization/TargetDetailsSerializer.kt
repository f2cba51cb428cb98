package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetDetails
import kotlinx.serialization.KSerializer

/** Serializer of TargetDetails, as the plugin makes it; the accessors name it by this class. */
object TargetDetailsSerializer : KSerializer<TargetDetails> by TargetDetails.serializer()

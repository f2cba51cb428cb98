package app.serialization

import com.quaranix.messenger.android.io.model.receive.AliasResponseVariant
import kotlinx.serialization.KSerializer

/** Serializer of AliasResponseVariant, as the plugin makes it; the accessors name it by this class. */
object AliasResponseVariantSerializer : KSerializer<AliasResponseVariant> by AliasResponseVariant.serializer()

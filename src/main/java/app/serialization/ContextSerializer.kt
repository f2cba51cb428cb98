package app.serialization

import com.quaranix.messenger.android.io.model.receive.Context
import kotlinx.serialization.KSerializer

/** Serializer of Context, as the plugin makes it; the accessors name it by this class. */
object ContextSerializer : KSerializer<Context> by Context.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.PreviewStatusContent
import kotlinx.serialization.KSerializer

/** Serializer of PreviewStatusContent, as the plugin makes it; the accessors name it by this class. */
object PreviewStatusContentSerializer : KSerializer<PreviewStatusContent> by PreviewStatusContent.serializer()

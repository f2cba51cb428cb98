package app.serialization

import com.quaranix.messenger.android.io.model.receive.Content
import kotlinx.serialization.KSerializer

/** Serializer of Content, as the plugin makes it; the accessors name it by this class. */
object ContentSerializer : KSerializer<Content> by Content.serializer()

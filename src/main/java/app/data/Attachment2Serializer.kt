package app.data

import kotlinx.serialization.KSerializer

/** Serializer of Attachment2, as the plugin makes it; the accessors name it by this class. */
object Attachment2Serializer : KSerializer<Attachment2> by Attachment2.serializer()

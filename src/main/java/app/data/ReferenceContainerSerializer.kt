package app.data

import kotlinx.serialization.KSerializer

/** Serializer of ReferenceContainer, as the plugin makes it; the accessors name it by this class. */
object ReferenceContainerSerializer : KSerializer<ReferenceContainer> by ReferenceContainer.serializer()

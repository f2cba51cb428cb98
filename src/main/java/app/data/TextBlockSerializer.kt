package app.data

import kotlinx.serialization.KSerializer

/** Serializer of TextBlock, as the plugin makes it; the accessor names it by this class. */
object TextBlockSerializer : KSerializer<TextBlock> by TextBlock.serializer()

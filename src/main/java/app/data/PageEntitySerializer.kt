package app.data

import kotlinx.serialization.KSerializer

/** Serializer of PageEntity, as the plugin makes it; the accessor names it by this class. */
object PageEntitySerializer : KSerializer<PageEntity> by PageEntity.serializer()

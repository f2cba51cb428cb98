package app.data

import kotlinx.serialization.KSerializer

/** Serializer of ReactionUpdate, as the plugin makes it; the accessor names it by this class. */
object ReactionUpdateSerializer : KSerializer<ReactionUpdate> by ReactionUpdate.serializer()

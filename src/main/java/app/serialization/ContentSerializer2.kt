package app.serialization

import kotlinx.serialization.KSerializer

/** Serializer of ContentModel, as the plugin makes it; the accessors name it by this class. */
object ContentSerializer2 : KSerializer<ContentModel> by ContentModel.serializer()

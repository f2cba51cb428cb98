package app.data

import kotlinx.serialization.KSerializer

/** Serializer of ArticleTarget, as the plugin makes it; the accessors name it by this class. */
object ArticleTargetSerializer : KSerializer<ArticleTarget> by ArticleTarget.serializer()

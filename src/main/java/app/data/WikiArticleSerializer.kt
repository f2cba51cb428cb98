package app.data

import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import kotlinx.serialization.KSerializer

/** Serializer of WikiArticle, as the plugin makes it; the accessor names it by this class. */
object WikiArticleSerializer : KSerializer<WikiArticle> by WikiArticle.serializer()

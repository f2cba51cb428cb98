package app.data

import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor
import kotlinx.serialization.KSerializer

/** Serializer of NewsOriginalAuthor, as the plugin makes it; the accessors name it by this class. */
object NewsOriginalAuthorSerializer : KSerializer<NewsOriginalAuthor> by NewsOriginalAuthor.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.BookmarkContent
import kotlinx.serialization.KSerializer

/** Serializer of BookmarkContent, as the plugin makes it; the accessors name it by this class. */
object BookmarkContentSerializer : KSerializer<BookmarkContent> by BookmarkContent.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.WikiArticleTranslationResponse
import kotlinx.serialization.KSerializer

/** Serializer of WikiArticleTranslationResponse, as the plugin makes it; the accessors name it by this class. */
object WikiArticleTranslationResponseSerializer : KSerializer<WikiArticleTranslationResponse> by WikiArticleTranslationResponse.serializer()

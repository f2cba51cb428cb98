package app.serialization

import com.quaranix.messenger.android.io.model.receive.WikiArticleRedirectResponse
import kotlinx.serialization.KSerializer

/** Serializer of WikiArticleRedirectResponse, as the plugin makes it; the accessors name it by this class. */
object WikiArticleRedirectResponseSerializer : KSerializer<WikiArticleRedirectResponse> by WikiArticleRedirectResponse.serializer()

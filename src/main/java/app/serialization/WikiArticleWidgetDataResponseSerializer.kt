package app.serialization

import com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of WikiArticleWidgetDataResponse, as the plugin makes it; the accessors name it by this class. */
object WikiArticleWidgetDataResponseSerializer : KSerializer<WikiArticleWidgetDataResponse> by WikiArticleWidgetDataResponse.serializer()

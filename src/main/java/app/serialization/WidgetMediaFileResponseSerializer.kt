package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetMediaFileResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetMediaFileResponseSerializer : KSerializer<WidgetMediaFileResponse> by WidgetMediaFileResponse.serializer()

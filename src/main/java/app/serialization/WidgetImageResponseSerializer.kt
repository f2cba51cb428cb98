package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetImageResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetImageResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetImageResponseSerializer : KSerializer<WidgetImageResponse> by WidgetImageResponse.serializer()

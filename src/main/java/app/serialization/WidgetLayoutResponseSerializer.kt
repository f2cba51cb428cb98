package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetLayoutResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetLayoutResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetLayoutResponseSerializer : KSerializer<WidgetLayoutResponse> by WidgetLayoutResponse.serializer()

package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetRowResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetRowResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetRowResponseSerializer : KSerializer<WidgetRowResponse> by WidgetRowResponse.serializer()

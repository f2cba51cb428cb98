package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetSlotResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetSlotResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetSlotResponseSerializer : KSerializer<WidgetSlotResponse> by WidgetSlotResponse.serializer()
